package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.math.l;

import stickman.adventure.shadow.world.RectBody;
import stickman.adventure.shadow.physics.MapObject;

/**
 * Act runs whether or not the generator is active.
 */
public class BrickGenerator extends GameActor {
   private BrokenBrick brick;
   private RectBody body;
   private long startMillis;
   private long deltaMillis;

   public BrickGenerator(MapObject mapObject) {
      super(mapObject);
      this.body = WorldUtils.createDebugBody(mapObject.bounds.c, mapObject.bounds.d, mapObject.bounds.e, mapObject.bounds.f);
      this.active = false;
      this.startMillis = System.currentTimeMillis();
      // The maximum long means no brick is due, since elapsed time can never exceed it.
      this.deltaMillis = 9223372036854775807L;
   }

   @Override
   public void act(float delta) {
      // Keeps the rectangle centred on the body.
      this.screenRectangle.c = this.transformToScreen(this.body.getPositionX()) - this.screenRectangle.e * 0.5F;
      this.screenRectangle.d = this.transformToScreen(this.body.getPositionY()) - this.screenRectangle.f * 0.5F;
      // Spawns one brick once the delay set by generateBrick has passed.
      if(this.canGenerateBrick()) {
         this.brick = new BrokenBrick(new MapObject(new l(this.screenRectangle.c, this.screenRectangle.d), new l(32.0F, 32.0F), "broken_brick"));
         this.getStage().addActor(this.brick);
         // Resetting to the maximum gives one brick per generateBrick call.
         this.deltaMillis = 9223372036854775807L;
      }

   }

   public boolean canGenerateBrick() {
      long startMillis = this.startMillis;
      return System.currentTimeMillis() - startMillis > this.deltaMillis;
   }

   /**
    * Draws nothing itself.
    */
   @Override
   public void draw(b_2 batch, float parentAlpha) {
   }

   public void generateBrick() {
      this.startMillis = System.currentTimeMillis();
      // Restarts the timer; the brick is due after e.a(200, 1000) milliseconds from this call.
      this.deltaMillis = (long)e.a(200, 1000);
   }
}
