/*
 * Invisible actor tied to a debug body that spawns one BrokenBrick after a random wait.
 * generateBrick arms a timer, act polls canGenerateBrick each frame, and when it fires, a brick is
 * added to the stage at the body's screen position and the timer is disarmed.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.world.RectBody;
import stickman.adventure.shadow.physics.MapObject;

public class BrickGenerator extends GameActor {
   private BrokenBrick brick;
   private RectBody body;
   private long startMillis;
   private long deltaMillis;

   public BrickGenerator(MapObject mapObject) {
      super(mapObject);
      this.body = WorldUtils.createDebugBody(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
      this.active = false;
      this.startMillis = System.currentTimeMillis();
      // Long.MAX_VALUE keeps canGenerateBrick false, so no brick appears until generateBrick is
      // called.
      this.deltaMillis = Long.MAX_VALUE;
   }

   @Override
   public void act(float delta) {
      // screenRectangle is kept centred on the body every frame, so the spawn point follows the
      // body even though nothing is drawn.
      this.screenRectangle.x = this.transformToScreen(this.body.getPositionX()) - this.screenRectangle.width * 0.5F;
      this.screenRectangle.y = this.transformToScreen(this.body.getPositionY()) - this.screenRectangle.height * 0.5F;
      // Spawns one brick once the delay set by generateBrick has passed.
      if(this.canGenerateBrick()) {
         // The brick gets the rectangle's lower-left corner and a 32 by 32 size, and BrokenBrick
         // then uses its own fixed body size.
         this.brick = new BrokenBrick(new MapObject(new Vector2(this.screenRectangle.x, this.screenRectangle.y), new Vector2(32.0F, 32.0F), "broken_brick"));
         this.getStage().addActor(this.brick);
         // Disarming means each generateBrick call yields at most one brick; calling it again
         // before the brick appears just restarts the wait.
         this.deltaMillis = Long.MAX_VALUE;
      }

   }

   public boolean canGenerateBrick() {
      return System.currentTimeMillis() - this.startMillis > this.deltaMillis;
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
   }

   public void generateBrick() {
      this.startMillis = System.currentTimeMillis();
      // Restarts the timer; the brick is due after MathUtils.random(200, 1000) milliseconds from this call.
      this.deltaMillis = (long)MathUtils.random(200, 1000);
   }
}
