package stickman.adventure.shadow.physics;

import com.badlogic.gdx.math.Rectangle;
import stickman.adventure.shadow.actor.projectile.FlyAxe;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Created on the first getInstance call.
 */
public final class ActorQueue {
   private static ActorQueue instance;
   Queue<FlyAxe> actors;
   long startMillis;
   int capacity = 2;
   float throwSpeed = 15.0F;
   private float speed = 1.0F;
   float maxDelay = 200.0F;
   boolean paused = false;

   public ActorQueue() {
      this.actors = new LinkedList();
      this.startMillis = System.currentTimeMillis();
   }

   public static ActorQueue getInstance() {
      if (instance == null) {
         instance = new ActorQueue();
      }

      return instance;
   }

   // Takes the axe out of the queue and switches it to its hit state, centred on its body.
   public final synchronized void release(FlyAxe axe) {
      // On an empty queue nothing happens, so the axe keeps its state and gets no hit rectangle.
      if (this.actors.size() > 0) {
         this.actors.remove(axe);
         axe.state = FlyAxe.AxeState.HITTING;
         axe.stateTime = 0.0F;
         axe.hitRect = new Rectangle();
         axe.hitRect.width = 50.4F;
         axe.hitRect.height = 41.600002F;
         // Subtracting half the size centres the rectangle on the body: a body at screen x 100
         // gives x = 100 - 25.2 = 74.8.
         axe.hitRect.x = axe.transformToScreen(axe.body.getX()) - axe.hitRect.width * 0.5F;
         axe.hitRect.y = axe.transformToScreen(axe.body.getY()) - axe.hitRect.height * 0.5F;
      }

   }

   /**
    * Removes the axe from the queue and from its parent, but only while the queue is non-empty.
    */
   public final synchronized void discard(FlyAxe axe) {
      if (this.actors.size() > 0) {
         this.actors.remove(axe);
         axe.remove();
      }

   }
}
