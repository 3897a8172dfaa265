/*
 * Plays a TextureRegion animation centred on the actor's position and scaled by its scale. act
 * only accumulates time, and draw works out the frame, counts completed passes after an optional
 * start delay, and stops drawing (or removes itself) once the repeat count is used up. The
 * constructors pick the repeat count from the animation's original play mode, then force looping
 * so frame lookup keeps wrapping and only repeat decides when playback ends.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animator extends Actor {
   private Animation<TextureRegion> animation;
   /**
    * Seconds summed by act since creation, including the delay period.
    */
   private float state_time;
   private int repeat;
   private boolean remove;
   private float delay;

   public Animator(Animation<TextureRegion> animation) {
      this(animation, true, isLoopPlay(animation.getPlayMode())?-1:1);
   }

   public Animator(Animation<TextureRegion> animation, boolean remove) {
      this(animation, remove, isLoopPlay(animation.getPlayMode())?-1:1);
   }

   // A repeat of -1 plays without end.
   public Animator(Animation<TextureRegion> animation, boolean remove, int repeat) {
      this.animation = animation;
      this.repeat = repeat;
      this.remove = remove;
      this.delay = 0.0F;
      // Runs after repeat was derived from the original mode, so a non-looping animation still
      // gets repeat 1 here.
      animation.setPlayMode(Animation.PlayMode.LOOP);
   }

   private static boolean isLoopPlay(Animation.PlayMode playMode) {
      return playMode == Animation.PlayMode.LOOP || playMode == Animation.PlayMode.LOOP_REVERSED || playMode == Animation.PlayMode.LOOP_PINGPONG;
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
   public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
      // Whole passes since the delay ended: 1.5 elapsed with a duration of 0.5 gives 3.
      int loopCount = (int)((this.state_time - this.delay) / this.animation.getAnimationDuration());
      // Nothing is drawn until the delay has passed.
      if(this.state_time > this.delay) {
         if(this.repeat == -1 || loopCount < this.repeat) {
            TextureRegion frame = this.animation.getKeyFrame(this.state_time - this.delay);
            float width = frame.getRegionWidth() * this.getScaleX();
            float height = frame.getRegionHeight() * this.getScaleY();
            batch.draw(frame, this.getX() - width / 2.0F, this.getY() - height / 2.0F, width, height);
         } else if(this.remove) {
            this.dismiss();
            return;
         }
      }

   }

   public void setDelay(float delay) {
      this.delay = delay;
   }

   public void setPlayMode(Animation.PlayMode playMode) {
      this.animation.setPlayMode(playMode);
      // Only loop modes change repeat; switching to a non-loop mode keeps the previous count, and
      // the animation itself now follows the new mode.
      if(isLoopPlay(playMode)) {
         this.repeat = -1;
      }

   }

   public void stop() {
   }
}
