/*
 * Cactus actor made of stacked physics parts: as many body segments as the map height allows, then
 * an arm part and a head part on top. Horizontal movement limits come from the map's "Left" and
 * "Right" properties. act converts each part's body position to a screen corner using offsets that
 * match that part's sprite size. draw places the three sprite types at those corners.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.world.CactusBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class Cactus extends GameActor {
   private static final float bodyWidth = 40.0F;
   private static final float bodyHeight = 33.0F;
   private static final float headWidth = 40.0F;
   private static final float headHeight = 38.0F;
   private static final float armWidth = 60.0F;
   private static final float armHeight = 33.0F;
   private int cactusJointNum;
   private int cactusHeadIndex;
   private int cactusArmIndex;
   private CactusBody body;
   private Array<Vector2> bodyPosition;

   public Cactus(MapObject mapObject) {
      super(mapObject);
      // One joint per body segment height, the last two being the arm and the head.
      this.cactusJointNum = (int)(mapObject.bounds.height / bodyHeight) + 1;
      // Example: height 99 gives 99 / 33 = 3, so 4 joints, with head index 3, arm index 2 and body
      // segments 0 and 1.
      this.cactusHeadIndex = this.cactusJointNum - 1;
      this.cactusArmIndex = this.cactusJointNum - 2;
      this.body = WorldUtils.createCactus(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
      this.body.actor = this;
      // Both properties must be present and numeric; a missing one makes Float.parseFloat throw
      // NullPointerException, and bad text throws NumberFormatException.
      this.body.setLimits(Float.parseFloat((String)mapObject.properties.get("Left")), Float.parseFloat((String)mapObject.properties.get("Right")));
      this.bodyPosition = new Array();

      for(int i = 0; i < this.cactusJointNum; ++i) {
         // The offsets 20 and 16.5 are half of bodyWidth 40 and bodyHeight 33; the arm and head
         // entries get their own offsets on the first act.
         this.bodyPosition.add(new Vector2(this.transformToScreen(this.body.getPartPosition(i).x) - 20.0F, this.transformToScreen(this.body.getPartPosition(i).y) - 16.5F));
      }

   }

   @Override
   public void act(float delta) {
      if(this.active) {
         // Indices below cactusArmIndex are plain body segments.
         for(int i = 0; i < this.cactusJointNum - 2; ++i) {
            this.bodyPosition.get(i).x = this.transformToScreen(this.body.getPartPosition(i).x) - 20.0F;
            this.bodyPosition.get(i).y = this.transformToScreen(this.body.getPartPosition(i).y) - 16.5F;
         }

         // With a height under 33 there is one joint, so the arm index is -1 and is skipped, and
         // the only joint is treated as the head.
         if(this.cactusArmIndex >= 0) {
            // 30 is half of armWidth 60, so the wider arm sprite stays centred on its part.
            this.bodyPosition.get(this.cactusArmIndex).x = this.transformToScreen(this.body.getPartPosition(this.cactusArmIndex).x) - 30.0F;
            this.bodyPosition.get(this.cactusArmIndex).y = this.transformToScreen(this.body.getPartPosition(this.cactusArmIndex).y) - 16.5F;
         }

         if(this.cactusHeadIndex >= 0) {
            this.bodyPosition.get(this.cactusHeadIndex).x = this.transformToScreen(this.body.getPartPosition(this.cactusHeadIndex).x) - 20.0F;
            // 19 is half of headHeight 38.
            this.bodyPosition.get(this.cactusHeadIndex).y = this.transformToScreen(this.body.getPartPosition(this.cactusHeadIndex).y) - 19.0F;
         }
      }

   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      if(this.active) {
         for(int i = 0; i < this.cactusJointNum - 2; ++i) {
            // Origin 0,0 and rotation 0 keep every sprite upright; only positions follow the body.
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallBody), this.bodyPosition.get(i).x, this.bodyPosition.get(i).y, 0.0F, 0.0F, bodyWidth, bodyHeight, 1.0F, 1.0F, 0.0F);
         }

         if(this.cactusArmIndex >= 0) {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallArm), this.bodyPosition.get(this.cactusArmIndex).x, this.bodyPosition.get(this.cactusArmIndex).y, 0.0F, 0.0F, armWidth, armHeight, 1.0F, 1.0F, 0.0F);
         }

         if(this.cactusHeadIndex >= 0) {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallHead), this.bodyPosition.get(this.cactusHeadIndex).x, this.bodyPosition.get(this.cactusHeadIndex).y, 0.0F, 0.0F, headWidth, headHeight, 1.0F, 1.0F, 0.0F);
         }

         super.draw(batch, parentAlpha);
      }

   }
}
