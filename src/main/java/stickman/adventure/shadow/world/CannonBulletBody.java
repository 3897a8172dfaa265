/*
 * Models a kinematic sensor that flies at whatever velocity setVelocity gives it. It is stopped
 * and its actor deactivated once nearCamera reports false.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * A cannon ball (type "bullet", which CollisionManager hands to BulletCollisionHandler): a sensor
 * flying at its velocity until it leaves the screen, which deactivates its actor.
 */
public class CannonBulletBody extends BrickBody {
    public CannonBulletBody(float x, float y, float w, float h) {
        type = "bullet";
        box(BodyDef.BodyType.KinematicBody, x, y, w, h, true);
    }

    public void setVelocity(Vector2 velocity) {
        body.setLinearVelocity(velocity);
    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0f);
    }

    @Override
    public void update(float delta) {
        // Checking actor.active means deactivation is requested only once, and a ball that is out
        // of view and already inactive is left alone.
        if (actor != null && actor.active && !nearCamera()) {
            body.setLinearVelocity(0f, 0f);
            actor.requestActive(false);
        }
    }
}
