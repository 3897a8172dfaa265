package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;

import stickman.adventure.shadow.world.CactusBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * A stack of joints: body segments at the bottom, then an arm, then a head.
 */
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
   private a_2<l> bodyPosition;

   public Cactus(MapObject mapObject) {
      super(mapObject);
      // One joint per body segment height, the last two being the arm and the head.
      this.cactusJointNum = (int)(mapObject.bounds.f / 33.0F) + 1;
      this.cactusHeadIndex = this.cactusJointNum - 1;
      this.cactusArmIndex = this.cactusJointNum - 2;
      this.body = WorldUtils.createCactus(mapObject.bounds.c, mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
      this.body.actor = this;
      // "Left" and "Right" are required: a missing one gives Float.parseFloat(null), which throws
      // NullPointerException, and non-numeric text throws NumberFormatException.
      this.body.setLimits(Float.parseFloat((String)mapObject.properties.b("Left")), Float.parseFloat((String)mapObject.properties.b("Right")));
      this.bodyPosition = new a_2();

      for(int i = 0; i < this.cactusJointNum; ++i) {
         // Every joint starts with the body-segment half size; act corrects the arm and head
         // offsets.
         this.bodyPosition.a(new l(this.transformToScreen(this.body.getPartPosition(i).d) - 20.0F, this.transformToScreen(this.body.getPartPosition(i).e) - 16.5F));
      }

   }

   @Override
   public void act(float delta) {
      if(this.active) {
         // Body segments are joints 0 to count - 3; the last two are handled below.
         for(int i = 0; i < this.cactusJointNum - 2; ++i) {
            this.bodyPosition.a(i).d = this.transformToScreen(this.body.getPartPosition(i).d) - 20.0F;
            this.bodyPosition.a(i).e = this.transformToScreen(this.body.getPartPosition(i).e) - 16.5F;
         }

         if(this.cactusArmIndex >= 0) {
            // 30 is half the arm's 60 width.
            this.bodyPosition.a(this.cactusArmIndex).d = this.transformToScreen(this.body.getPartPosition(this.cactusArmIndex).d) - 30.0F;
            this.bodyPosition.a(this.cactusArmIndex).e = this.transformToScreen(this.body.getPartPosition(this.cactusArmIndex).e) - 16.5F;
         }

         if(this.cactusHeadIndex >= 0) {
            this.bodyPosition.a(this.cactusHeadIndex).d = this.transformToScreen(this.body.getPartPosition(this.cactusHeadIndex).d) - 20.0F;
            // 19 is half the head's 38 height.
            this.bodyPosition.a(this.cactusHeadIndex).e = this.transformToScreen(this.body.getPartPosition(this.cactusHeadIndex).e) - 19.0F;
         }
      }

   }

   @Override
   public void draw(b_2 batch, float parentAlpha) {
      if(this.active) {
         for(int i = 0; i < this.cactusJointNum - 2; ++i) {
            // Positions already hold the lower-left corners, so the origin is 0 and there is no
            // rotation.
            batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallBody), this.bodyPosition.a(i).d, this.bodyPosition.a(i).e, 0.0F, 0.0F, 40.0F, 33.0F, 1.0F, 1.0F, 0.0F);
         }

         if(this.cactusArmIndex >= 0) {
            batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallArm), this.bodyPosition.a(this.cactusArmIndex).d, this.bodyPosition.a(this.cactusArmIndex).e, 0.0F, 0.0F, 60.0F, 33.0F, 1.0F, 1.0F, 0.0F);
         }

         if(this.cactusHeadIndex >= 0) {
            batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusBallHead), this.bodyPosition.a(this.cactusHeadIndex).d, this.bodyPosition.a(this.cactusHeadIndex).e, 0.0F, 0.0F, 40.0F, 38.0F, 1.0F, 1.0F, 0.0F);
         }

         super.draw(batch, parentAlpha);
      }

   }
}
