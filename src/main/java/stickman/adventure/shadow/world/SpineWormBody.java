/*
 * Drives a falling egg that hatches into a walking worm. reset activates it, and setPosition and
 * setMovementSpeed launch it. The first solid fixture it touches, other than the player's or an
 * axe's, turns it into a worm that holds its horizontal speed. Once off the bottom or sides of the
 * screen it deactivates and asks its SpineWorm actor to go back; the player or an axe can kill it
 * through struck.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import stickman.adventure.shadow.actor.SpineWorm;
import stickman.adventure.shadow.actor.WorldUtils;

/**
 * A spiny egg dropped by its cloud (px in). It is idle until reset(); it falls, hatches into a
 * worm walking at its movement speed on landing, and goes back to the cloud once off screen. A
 * stomp or an axe kills it, and it falls out.
 */
public class SpineWormBody extends BrickBody {
    private final Vector2 speed = new Vector2();
    /**
     * removed starts true, so update and beginContact ignore the body until the first reset.
     */
    private boolean removed = true, worm, dead;

    public SpineWormBody(float x, float y, float w, float h) {
        type = "worm";
        box(BodyDef.BodyType.DynamicBody, x, y, w, h, false);
        body.setFixedRotation(true);
        body.setActive(false);
    }

    public void reset() {
        removed = false;
        worm = false;
        dead = false;
        body.setActive(true);
        // Clears any speed from the last run; the caller supplies the launch speed with
        // setMovementSpeed.
        body.setLinearVelocity(0f, 0f);
    }

    public void setPosition(Vector2 position) {
        body.setTransform(position, 0f);
    }

    public void setMovementSpeed(Vector2 velocity) {
        speed.set(velocity);
        body.setLinearVelocity(velocity);
    }

    @Override
    public void update(float delta) {
        if (removed) return;
        // Only a live worm has its horizontal speed imposed, leaving the fall to gravity; the egg
        // and the dead worm move freely.
        if (worm && !dead) body.setLinearVelocity(speed.x, body.getLinearVelocity().y);
        float edge = WorldUtils.getScreenEdgePosition();
        // Worked example: with the screen edge at 10, the body is removed below y -2 or outside x
        // 8 to 37.
        if (getY() < -2f || getX() < edge - 2f || getX() > edge + 27f) {
            removed = true;
            // Deactivating rather than destroying keeps the body ready for the next reset.
            body.setActive(false);
            if (actor instanceof SpineWorm) ((SpineWorm) actor).requestRemove();
        }
    }

    @Override
    public void beginContact(Contact contact) {
        if (removed || dead) return;
        Fixture other = otherFixture(contact);
        BrickBody wrapper = of(other);
        // of maps the touched fixture back to its wrapper, so every player fixture and every axe
        // goes through struck.
        if (wrapper instanceof BulletBody || wrapper instanceof FlyAxeBody) {
            if (struck(contact, true)) {
                dead = true;
                if (actor instanceof SpineWorm) ((SpineWorm) actor).requestFallDown();
            }
        } else if (!worm && !other.isSensor()) {
            worm = true;
            if (actor instanceof SpineWorm) ((SpineWorm) actor).requestBecomeWorm();
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // The player always passes through, and nothing collides with a dead worm.
        if (dead || other(contact) instanceof BulletBody) contact.setEnabled(false);
    }
}
