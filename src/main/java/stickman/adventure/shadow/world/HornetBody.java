/*
 * Drives a hornet as a dynamic sensor with fixed rotation. Its generator places it with
 * setPosition, throws it with setLinearVelocity and readies it again with resetBody. On the first
 * contact that struck accepts, it marks itself dead and asks its Hornet actor to fall; later
 * contacts are ignored until the next reset.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

import stickman.adventure.shadow.actor.Hornet;

/**
 * A hornet: a falling sensor its generator throws up from below the screen. A stomp or an axe
 * kills it (it falls on without touching anything); any other touch hurts the player.
 */
public class HornetBody extends BrickBody {
    /**
     * Set on the first accepted strike and cleared only by resetBody, so one throw can kill the
     * hornet at most once.
     */
    private boolean dead;

    public HornetBody(float x, float y, float w, float h) {
        type = "hornet";
        box(BodyDef.BodyType.DynamicBody, x, y, w, h, true);
        body.setFixedRotation(true);
    }

    public float getCenterX() {
        return getX();
    }

    public float getCenterY() {
        return getY();
    }

    public void setLinearVelocity(Vector2 velocity) {
        body.setLinearVelocity(velocity);
    }

    public void setPosition(Vector2 position) {
        body.setTransform(position, 0f);
    }

    /**
     * Alive again and still, for the next throw.
     */
    public void resetBody() {
        dead = false;
        // Does not move the body; the caller positions it with setPosition before the next throw.
        body.setLinearVelocity(0f, 0f);
    }

    @Override
    public void beginContact(Contact contact) {
        // dead is tested first, so struck is not even called once the hornet has died.
        if (!dead && struck(contact, true)) {
            dead = true;
            if (actor instanceof Hornet) ((Hornet) actor).requestFallDown();
        }
    }
}
