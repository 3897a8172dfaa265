package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.math.e;

import stickman.adventure.shadow.world.BrokenBrickBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class BrokenBrick extends GameActor {
   private static final float brickHeight = 55.0F;
   private static final float brickWidth = 32.0F;
   private BrokenBrickBody body;
   private h region;

   public BrokenBrick(MapObject mapObject) {
      super(mapObject);
      // The body is always 32 by 55 whatever the map bounds are, and the screen rectangle is set
      // to match.
      this.body = WorldUtils.createBrokenBrick(mapObject.bounds.c, mapObject.bounds.d, 32.0F, 55.0F);
      this.body.actor = this;
      this.screenRectangle.e = 32.0F;
      this.screenRectangle.f = 55.0F;
      this.active = true;
      // Picks one of the two brick textures at random.
      if(e.a(0, 1) == 0) {
         this.region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brokenBrick1);
      } else {
         this.region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brokenBrick2);
      }

   }

   @Override
   public void act(float delta) {
      if(this.active) {
         // Keeps the rectangle centred on the body before the superclass act runs.
         this.screenRectangle.c = this.transformToScreen(this.body.getPositionX()) - this.screenRectangle.e * 0.5F;
         this.screenRectangle.d = this.transformToScreen(this.body.getPositionY()) - this.screenRectangle.f * 0.5F;
         super.act(delta);
      }

   }

   @Override
   public void draw(b_2 batch, float parentAlpha) {
      if(this.active) {
         batch.a(this.region, this.screenRectangle.c, this.screenRectangle.d, this.screenRectangle.e, this.screenRectangle.f);
         super.draw(batch, parentAlpha);
      }

   }

   /**
    * Any activation request, true or false, removes the brick after the superclass handles it.
    */
   @Override
   public void requestActive(boolean active) {
      super.requestActive(active);
      this.remove();
   }
}
