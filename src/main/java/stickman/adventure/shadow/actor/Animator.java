package stickman.adventure.shadow.actor;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.h;

public class Animator extends b_2 {
   private a_2 animation;
   private float state_time;
   private int repeat;
   private boolean remove;
   private float delay;

   /**
    * Loop play modes repeat without end; any other mode plays once.
    */
   public Animator(a_2 animation) {
      this(animation, true, isLoopPlay(animation.d)?-1:1);
   }

   public Animator(a_2 animation, boolean remove) {
      this(animation, remove, isLoopPlay(animation.d)?-1:1);
   }

   // A repeat of -1 plays without end.
   public Animator(a_2 animation, boolean remove, int repeat) {
      this.animation = animation;
      this.repeat = repeat;
      this.remove = remove;
      this.delay = 0.0F;
      // The mode is forced to LOOP after the repeat count was taken from the original mode. A
      // single-play animation therefore loops its frames but stops once the repeat count is
      // reached.
      animation.d = a_2.a_3.LOOP;
   }

   private static boolean isLoopPlay(a_2.a_3 playMode) {
      return playMode == a_2.a_3.LOOP || playMode == a_2.a_3.LOOP_REVERSED || playMode == a_2.a_3.LOOP_PINGPONG;
   }

   @Override
   public void act(float delta) {
      this.state_time += delta;
   }

   protected void dismiss() {
      if(this.remove) {
         this.remove();
      }

   }

   @Override
   public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
      // Whole passes since the delay ended: 1.5 elapsed with a c of 0.5 gives 3.
      int loopCount = (int)((this.state_time - this.delay) / this.animation.c);
      // Nothing is drawn until the delay has passed.
      if(this.state_time > this.delay) {
         if(this.repeat == -1 || loopCount < this.repeat) {
            h frame = this.animation.a(this.state_time - this.delay);
            float width = frame.q * this.getScaleX();
            float height = frame.r * this.getScaleY();
            // The frame is scaled and centred on the actor's position.
            batch.a(frame, this.getX() - width / 2.0F, this.getY() - height / 2.0F, width, height);
         } else if(this.remove) {
            this.dismiss();
            return;
         }
      }

   }

   public void setDelay(float delay) {
      this.delay = delay;
   }

   /**
    * Switching to a non-loop mode keeps the current repeat count.
    */
   public void setPlayMode(a_2.a_3 playMode) {
      this.animation.d = playMode;
      if(isLoopPlay(playMode)) {
         this.repeat = -1;
      }

   }

   /**
    * Does nothing.
    */
   public void stop() {
   }
}
