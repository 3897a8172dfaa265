package stickman.adventure.shadow.physics;

import com.badlogic.gdx.d.e;
import com.badlogic.gdx.d.g;
import com.badlogic.gdx.graphics.m;

import stickman.adventure.shadow.files.AssetLocator;

/**
 * Level settings read from a map's properties, with defaults for any key the map leaves out.
 */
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
    * Defaults match the map constructor's fallbacks: water height 0.7 and a camera that follows
    * the player.
    */
   public MapSettings() {
      this.waterHeight = 0.7F;
      this.cameraFollowPlayer = true;
   }

   /**
    * Each key is optional and a missing key keeps its default. Values are cast to String, so a
    * property of another type throws ClassCastException.
    */
   public MapSettings(e source) {
      this.waterHeight = 0.7F;
      g properties = source.c;
      if (properties.b("Music") != null) {
         this.music = (String)properties.b("Music");
      }

      if (properties.b("BackGround") != null) {
         this.background = (String)properties.b("BackGround");
      }

      if (properties.b("ForeGround") != null) {
         this.foreground = (String)properties.b("ForeGround");
      }

      if (properties.b("ForeShadow") != null) {
         this.foreShadow = (String)properties.b("ForeShadow");
      }

      if (properties.b("EnableLight") != null) {
         // Boolean.parseBoolean gives false for any text other than "true" in any case.
         this.enableLight = Boolean.parseBoolean((String)properties.b("EnableLight"));
      }

      if (properties.b("Water") != null) {
         this.water = (String)properties.b("Water");
      }

      if (properties.b("WaterHeight") != null) {
         // Text that is not a number throws NumberFormatException.
         this.waterHeight = Float.parseFloat((String)properties.b("WaterHeight"));
      } else {
         this.waterHeight = 0.7F;
      }

      if (properties.b("IsCameraFollowPlayer") != null) {
         this.cameraFollowPlayer = Boolean.parseBoolean((String)properties.b("IsCameraFollowPlayer"));
      } else {
         this.cameraFollowPlayer = true;
      }

   }

   public static m loadTexture(String path) {
      return new m(AssetLocator.getInstance().getFile(path));
   }

   // Null when the map defines no water.
   public final String getWater() {
      return this.water != null && !"".equals(this.water) ? this.water : null;
   }
}
