/*
 * Brick actor with its own physics body, created at the map object's position with a fixed 32 by
 * 55 size and one of two textures picked at random. Each act centres the screen rectangle on the
 * body, and draw stretches the chosen texture over that rectangle. Any requestActive call takes it
 * off the stage.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import stickman.adventure.shadow.world.BrokenBrickBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class BrokenBrick extends GameActor {
   private static final float brickHeight = 55.0F;
   private static final float brickWidth = 32.0F;
   private BrokenBrickBody body;
   private TextureRegion region;

   public BrokenBrick(MapObject mapObject) {
      super(mapObject);
      // The map object's width and height are ignored here; the fixed constants set both the body
      // and the drawn size.
      this.body = WorldUtils.createBrokenBrick(mapObject.bounds.x, mapObject.bounds.y, brickWidth, brickHeight);
      this.body.actor = this;
      this.screenRectangle.width = brickWidth;
      this.screenRectangle.height = brickHeight;
      this.active = true;
      // Picks one of the two brick textures at random.
      if(MathUtils.random(0, 1) == 0) {
         this.region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brokenBrick1);
      } else {
         this.region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brokenBrick2);
      }

   }

   @Override
   public void act(float delta) {
      if(this.active) {
         // Centre to corner: a body at screen x 100 gives x = 100 - 16 = 84.
         this.screenRectangle.x = this.transformToScreen(this.body.getPositionX()) - this.screenRectangle.width * 0.5F;
         this.screenRectangle.y = this.transformToScreen(this.body.getPositionY()) - this.screenRectangle.height * 0.5F;
         super.act(delta);
      }

   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      if(this.active) {
         batch.draw(this.region, this.screenRectangle.x, this.screenRectangle.y, this.screenRectangle.width, this.screenRectangle.height);
         // The parent draws after the texture, so anything it draws appears on top of the brick.
         super.draw(batch, parentAlpha);
      }

   }

   @Override
   public void requestActive(boolean active) {
      // Removal happens whether active is true or false, after the parent has recorded the flag.
      super.requestActive(active);
      this.remove();
   }
}
