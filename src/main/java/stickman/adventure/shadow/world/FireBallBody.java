/*
 * Models a kinematic sensor centred at the given point that moves left at a constant 5 wu/s.
 * Kinematic bodies ignore gravity, so its path stays level.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * A dragon's fireball (type "dragon", which CollisionManager hands to WallCollisionHandler): a
 * sensor flying left. Centre and size in wu.
 */
public class FireBallBody extends BrickBody {
    public FireBallBody(float cx, float cy, float w, float h) {
        type = "dragon";
        boxAt(BodyDef.BodyType.KinematicBody, cx, cy, w, h, true);
        body.setLinearVelocity(-5f, 0f);
    }
}
