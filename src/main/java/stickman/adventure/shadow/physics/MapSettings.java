/*
 * Holds per-level settings read from a map object: music, background, foreground, fore-shadow,
 * lighting, water and camera behaviour. Each property is read only when present and cast to
 * String, so values must be stored as strings. Booleans and the float are parsed from that text.
 * When a property is absent, water height defaults to 0.7 and the camera follows the player.
 */
package stickman.adventure.shadow.physics;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.graphics.Texture;

import stickman.adventure.shadow.util.AssetLocator;

public final class MapSettings {
   public String music;
   public String background;
   public String foreground;
   public String foreShadow;
   private boolean enableLight;
   private String water;
   public float waterHeight;
   public boolean cameraFollowPlayer;

   /**
    * The string fields stay null and lighting stays off.
    */
   public MapSettings() {
      this.waterHeight = 0.7F;
      this.cameraFollowPlayer = true;
   }

   public MapSettings(MapObject source) {
      this.waterHeight = 0.7F;
      MapProperties properties = source.getProperties();
      if (properties.get("Music") != null) {
         this.music = (String)properties.get("Music");
      }

      if (properties.get("BackGround") != null) {
         this.background = (String)properties.get("BackGround");
      }

      if (properties.get("ForeGround") != null) {
         this.foreground = (String)properties.get("ForeGround");
      }

      if (properties.get("ForeShadow") != null) {
         this.foreShadow = (String)properties.get("ForeShadow");
      }

      if (properties.get("EnableLight") != null) {
         // Boolean.parseBoolean gives true only for "true" in any case; any other text gives
         // false.
         this.enableLight = Boolean.parseBoolean((String)properties.get("EnableLight"));
      }

      if (properties.get("Water") != null) {
         this.water = (String)properties.get("Water");
      }

      if (properties.get("WaterHeight") != null) {
         // Non-numeric text makes Float.parseFloat throw NumberFormatException.
         this.waterHeight = Float.parseFloat((String)properties.get("WaterHeight"));
      } else {
         this.waterHeight = 0.7F;
      }

      if (properties.get("IsCameraFollowPlayer") != null) {
         this.cameraFollowPlayer = Boolean.parseBoolean((String)properties.get("IsCameraFollowPlayer"));
      } else {
         this.cameraFollowPlayer = true;
      }

   }

   public static Texture loadTexture(String path) {
      // Each call creates a new Texture, which holds GPU memory until it is disposed.
      return new Texture(AssetLocator.getInstance().getFile(path));
   }

   // Null when the map defines no water.
   public final String getWater() {
      // An empty string also counts as no water.
      return this.water != null && !"".equals(this.water) ? this.water : null;
   }
}
