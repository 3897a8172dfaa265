/*
 * Runs a walking enemy as a dynamic box with fixed rotation. It starts inactive, so it neither
 * moves nor collides until revive, and park takes it out of play again. While alive, update
 * reapplies the stored speed and turns it round when held back. The first contact that struck
 * accepts marks it dead, and the switch to a sensor with an upward hop is posted to PhysicsWorld,
 * so it runs after the step.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * A walking enemy (px in), idle until revive(): it walks at its speed and turns round where it is
 * blocked. It hurts the player it touches; a stomp or an axe kills it, and it falls out.
 */
public class SnakeBody extends BrickBody {
    /**
     * Set as soon as a strike is accepted, before the posted work runs; preSolve uses it to
     * disable contacts in that gap.
     */
    public boolean dead;
    /**
     * Intended horizontal speed in world units per second; its sign gives the walking direction.
     */
    private float speed;
    private int blocked;

    public SnakeBody(float x, float y, float w, float h) {
        type = "snake";
        box(BodyDef.BodyType.DynamicBody, x, y, w, h, false);
        body.setFixedRotation(true);
        body.setActive(false);
    }

    /**
     * Back in play, solid and alive.
     */
    public void revive() {
        dead = false;
        // Undoes the sensor switch from the last death, so the body is solid again.
        setSensor(false);
        body.setActive(true);
    }

    /**
     * Out of play until revived.
     */
    public void park() {
        body.setActive(false);
    }

    public void setSpeed(float vx) {
        speed = vx;
        body.setLinearVelocity(vx, body.getLinearVelocity().y);
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * In wu, centre.
     */
    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0f);
        // Moving the body keeps the walking speed but drops any vertical speed.
        body.setLinearVelocity(speed, 0f);
    }

    public float getVelocityY() {
        return body == null ? 0f : body.getLinearVelocity().y;
    }

    @Override
    public void update(float delta) {
        // Inactive bodies, whether parked or never revived, are skipped entirely.
        if (body == null || !body.isActive()) return;
        followCamera();
        // A dead snake still follows the camera but no longer steers, so only the posted hop and
        // gravity move it.
        if (dead) return;
        // Blocked for a few steps (not just caught on a seam between tiles): turn round.
        blocked = speed != 0f && Math.abs(body.getLinearVelocity().x) < Math.abs(speed) * 0.1f ? blocked + 1 : 0;
        // Same turn rule as the snail: with speed -1.5 and a real speed under 0.15 in magnitude
        // for four steps in a row, the speed becomes 1.5.
        if (blocked > 3) {
            speed = -speed;
            blocked = 0;
        }
        body.setLinearVelocity(speed, body.getLinearVelocity().y);
    }

    private void setSensor(boolean sensor) {
        for (Fixture fixture : body.getFixtureList()) fixture.setSensor(sensor);
    }

    @Override
    public void beginContact(Contact contact) {
        // The player's foot sensor is not the player: only its body stomps or gets hurt.
        if (dead || other(contact) instanceof BulletBody && otherFixture(contact).isSensor() || !struck(contact, true)) return;
        dead = true;
        PhysicsWorld.post(() -> {
            // The work may run later than the contact, so body is checked again.
            if (body == null) return;
            setSensor(true);
            // A vertical speed of 5 gives the dead snake a hop before gravity takes it down
            // through the level.
            body.setLinearVelocity(0f, 5f);
        });
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        if (dead) contact.setEnabled(false);
    }
}
