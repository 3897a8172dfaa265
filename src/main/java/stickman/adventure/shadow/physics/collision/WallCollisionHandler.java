/*
 * Flags a bullet that reaches a wall for removal unless the player is fallen, and returns false in
 * every case.
 */
package stickman.adventure.shadow.physics.collision;

import stickman.adventure.shadow.world.BulletBody;
import stickman.adventure.shadow.physics.CollisionHandler;
import stickman.adventure.shadow.physics.PlayerController;

public final class WallCollisionHandler implements CollisionHandler {
   @Override
   public final boolean handle(Object target) {
      // target must be a BulletBody, or the cast throws ClassCastException.
      BulletBody bullet = (BulletBody)target;
      PlayerController player = PlayerController.getInstance();
      if (!player.isFallen()) {
         bullet.remove = true;
      }

      return false;
   }
}
