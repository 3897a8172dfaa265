/*
 * Flags the colliding bullet for removal only while the player is not fallen, blinking or
 * invincible. It prints a trace line and returns false in every case.
 */
package stickman.adventure.shadow.physics.collision;

import stickman.adventure.shadow.world.BulletBody;
import stickman.adventure.shadow.physics.CollisionHandler;
import stickman.adventure.shadow.physics.PlayerController;

public final class BulletCollisionHandler implements CollisionHandler {
   @Override
   public final boolean handle(Object target) {
      // target must be a BulletBody, or the cast throws ClassCastException.
      BulletBody bullet = (BulletBody)target;
      PlayerController player = PlayerController.getInstance();
      if (!player.isFallen() && !player.isBlinking() && !player.isInvincible()) {
         bullet.remove = true;
      }

      System.out.println("bullet");
      return false;
   }
}
