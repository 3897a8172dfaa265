/*
 * Models the axe as a dynamic sensor under a fifth of normal gravity. beginContact calls hit for
 * the first non-sensor body it meets, other than the player or coin bodies. hit's flag lets only
 * the first call take effect. After the step, that call releases the actor from the ActorQueue and
 * freezes the body in place.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.actor.projectile.FlyAxe;
import stickman.adventure.shadow.physics.ActorQueue;

/**
 * A thrown axe: a light-falling sensor (centre and size in wu). The first enemy or solid it hits
 * releases it from the ActorQueue, which starts its hit animation, and it stops there.
 */
public class FlyAxeBody extends BrickBody {
    private boolean hit;

    public FlyAxeBody(float cx, float cy, float w, float h) {
        type = "axe";
        boxAt(BodyDef.BodyType.DynamicBody, cx, cy, w, h, true);
        // Continuous collision keeps the fast axe from passing through thin bodies between steps.
        body.setBullet(true);
        body.setGravityScale(0.2f);
    }

    public float getPositionX() {
        return getX();
    }

    public float getPositionY() {
        return getY();
    }

    public Vector2 getVelocity() {
        // Vector2.Zero is a shared constant, so callers must not change the vector they get back.
        return body == null ? Vector2.Zero : body.getLinearVelocity();
    }

    public void destroyBody() {
        destroy();
    }

    /**
     * Returns true for the first hit only.
     */
    public boolean hit() {
        if (hit) return false;
        hit = true;
        // The body changes run after the step. The null check covers a body already removed
        // through destroyBody.
        PhysicsWorld.post(() -> {
            if (actor instanceof FlyAxe) ActorQueue.getInstance().release((FlyAxe) actor);
            if (body != null) {
                body.setGravityScale(0f);
                body.setLinearVelocity(0f, 0f);
                body.setAngularVelocity(0f);
            }
        });
        return true;
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture other = otherFixture(contact);
        BrickBody wrapper = of(other);
        // Sensors, the player and coin or item bodies never stop the axe.
        if (!other.isSensor() && !(wrapper instanceof BulletBody) && !(wrapper instanceof CoinBody)) hit();
    }
}
