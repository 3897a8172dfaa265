/*
 * Runs a snail as a dynamic box with fixed rotation in one of three modes: flying with gravity off
 * and bouncing between its bounds, walking with gravity at the stored speed, or dead and falling
 * as a sensor. Contacts only record what happened in hit, stomped and kick. update, which
 * PhysicsWorld calls after the step, passes one of them to the SnailBase actor and clears them.
 * The owner switches modes through setup, walk and fall.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import stickman.adventure.shadow.actor.SnailBase;

/**
 * A snail (px in). Flying, it moves without gravity and turns back at its bounds (wu); walking,
 * it turns round where it is blocked. Stomps, kicks of a resting shell and axe hits reach its
 * SnailBase after the step; any other touch hurts the player. Once killed it falls out.
 */
public class SnailBody extends BrickBody {
    /**
     * A resting shell: the player kicks it instead of being hurt.
     */
    public boolean kickable;
    /**
     * Intended velocity, reapplied every step; the body's real velocity can differ when something
     * blocks it.
     */
    private final Vector2 speed = new Vector2();
    /**
     * left, right, top and bottom are the flying bounds in world units; kick is -1, 0 or 1, the
     * direction of a pending kick.
     */
    private float left, right, top, bottom, kick;
    /**
     * Number of consecutive steps the walk has been held back.
     */
    private int blocked;
    private boolean flying, dead, stomped, hit;

    public SnailBody(float x, float y, float w, float h) {
        type = "snail";
        box(BodyDef.BodyType.DynamicBody, x, y, w, h, false);
        body.setFixedRotation(true);
    }

    public void setBounds(float left, float right, float top, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Starts flying inside the bounds.
     */
    public void setup() {
        flying = true;
        body.setGravityScale(0f);
    }

    public void setVelocity(Vector2 velocity) {
        speed.set(velocity);
        body.setLinearVelocity(velocity);
    }

    /**
     * Lands and walks (or slides, or rests at 0) at vx.
     */
    public void walk(float vx) {
        flying = false;
        body.setGravityScale(1f);
        speed.set(vx, 0f);
        body.setLinearVelocity(vx, 0f);
    }

    /**
     * Killed: hops and falls out through everything.
     */
    public void fall() {
        dead = true;
        // Turning every fixture into a sensor lets the body drop through the level floor.
        for (Fixture fixture : body.getFixtureList()) fixture.setSensor(true);
        body.setGravityScale(1f);
        body.setLinearVelocity(0f, 4f);
    }

    public float getVelocityX() {
        return body == null ? 0f : body.getLinearVelocity().x;
    }

    @Override
    public void update(float delta) {
        if (body == null) return;
        followCamera();
        if (actor instanceof SnailBase) {
            SnailBase snail = (SnailBase) actor;
            // Only one reaction reaches the actor per step, in the order hit, stomp, kick, so an
            // axe hit in the same step as a stomp counts as the hit.
            if (hit) snail.onHit();
            else if (stomped) snail.onStomp();
            else if (kick != 0f) snail.onKick(kick);
        }
        // The flags are cleared even when the actor is not a SnailBase, so a stale contact never
        // carries into a later step.
        hit = stomped = false;
        kick = 0f;
        if (dead) return;
        if (flying) {
            // Reverses only when outside a bound and still heading out. With left 2, x 1.9 and
            // speed.x -1, the speed becomes 1; on the next step, still at 1.9 but moving right, it
            // is left alone instead of flipping back.
            if (getX() < left && speed.x < 0f || getX() > right && speed.x > 0f) speed.x = -speed.x;
            if (getY() < bottom && speed.y < 0f || getY() > top && speed.y > 0f) speed.y = -speed.y;
            body.setLinearVelocity(speed);
        } else {
            // Blocked for a few steps (not just caught on a seam between tiles): turn round.
            blocked = speed.x != 0f && Math.abs(getVelocityX()) < Math.abs(speed.x) * 0.1f ? blocked + 1 : 0;
            // With speed.x 2, the walk counts as held back while the real speed is under 0.2. On
            // the fourth such step in a row blocked reaches 4 and the snail turns, and any freer
            // step resets the count to 0.
            if (blocked > 3) {
                speed.x = -speed.x;
                blocked = 0;
            }
            // Only the horizontal speed is imposed, so gravity keeps control of the vertical one.
            body.setLinearVelocity(speed.x, body.getLinearVelocity().y);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        BrickBody other = other(contact);
        // The player's foot sensor is not the player: only its body stomps or gets hurt.
        if (dead || other instanceof BulletBody && otherFixture(contact).isSensor()) return;
        // hit is or-ed, so an earlier axe hit in the same step is not lost when a later one
        // returns false.
        if (other instanceof FlyAxeBody) {
            hit |= ((FlyAxeBody) other).hit();
        } else if (other instanceof BulletBody) {
            BulletBody player = (BulletBody) other;
            boolean stomp = player.stomps(this);
            // A resting shell is kicked away from the player whatever the touch, and the stomp
            // result goes unused. A player on the left gives 1, one on the right gives -1.
            if (kickable) kick = player.getX() < getX() ? 1f : -1f;
            else if (stomp) stomped = true;
            else player.hit();
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Once dead, any contact that still reaches the solver is disabled, so nothing pushes
        // against the falling body.
        if (dead) contact.setEnabled(false);
    }
}
