/*
 * update accelerates the boomerang toward skeletonBody's x each step, turns its angle for drawing,
 * and deactivates the actor once it is back or off camera. beginContact ignores touches while the
 * actor is inactive.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

/**
 * A skeleton's boomerang (px in): a spinning sensor that flies out the way it faces, turns and
 * comes back to skeletonBody. Back home or off screen, its actor is deactivated. It hurts the
 * player.
 */
public class BoomerangBody extends BrickBody {
    private static final float SPEED = 8f;
    public Body skeletonBody;
    private float angle, time, vx;

    public BoomerangBody(float x, float y, float w, float h) {
        type = "boomerang";
        // A kinematic sensor moves only by the velocity set on it and reports touches without
        // pushing anything.
        box(BodyDef.BodyType.KinematicBody, x, y, w, h, true);
    }

    public void setFacingLeft(boolean left) {
        vx = left ? -SPEED : SPEED;
        time = 0f;
        body.setLinearVelocity(vx, 0f);
    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0f);
    }

    /**
     * In degrees.
     */
    public float getAngle() {
        return angle;
    }

    @Override
    public void update(float delta) {
        // A kinematic body keeps its velocity, so it is zeroed to hold an inactive boomerang
        // still.
        if (actor == null || !actor.active) {
            body.setLinearVelocity(0f, 0f);
            return;
        }
        time += delta;
        // 720 degrees per second is two full turns a second, kept within 0 to 360.
        angle = (angle + 720f * delta) % 360f;
        float dx = skeletonBody == null ? -vx : skeletonBody.getPosition().x - getX();
        // Acceleration is SPEED per second toward the thrower. Thrown at 8 away from it, the
        // boomerang stops after 1 s and then returns.
        vx += Math.signum(dx) * SPEED * delta;
        body.setLinearVelocity(vx, 0f);
        // The 0.5 s guard keeps it alive at launch, while it is still within 0.5 of the skeleton.
        if ((time > 0.5f && Math.abs(dx) < 0.5f) || !nearCamera()) actor.requestActive(false);
    }

    @Override
    public void beginContact(Contact contact) {
        if (actor != null && actor.active) struck(contact, false);
    }
}
