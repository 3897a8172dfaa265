/*
 * Handles player landings on a static solid pad. Contact with the player's sensor fixture asks the
 * Spring actor to bounce and throws the player up through bounce(20), and the end of that contact
 * sets the spring back to rest.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

import stickman.adventure.shadow.actor.Spring;

/**
 * A solid spring pad (px in): a player landing on it is thrown up high.
 */
public class SpringBody extends BrickBody {
    public SpringBody(float x, float y, float w, float h) {
        type = "spring";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, false);
    }

    @Override
    public void update(float delta) {
        followCamera();
    }

    @Override
    public void beginContact(Contact contact) {
        BrickBody other = other(contact);
        // Only the player's sensor fixture counts, so the player's solid fixture touching the pad
        // does nothing.
        if (other instanceof BulletBody && otherFixture(contact).isSensor()) {
            // The Spring check guards only the animation request; the player is bounced either
            // way.
            if (actor instanceof Spring) ((Spring) actor).requestBounce();
            ((BulletBody) other).bounce(20f);
        }
    }

    @Override
    public void endContact(Contact contact) {
        if (other(contact) instanceof BulletBody && actor instanceof Spring && otherFixture(contact).isSensor()) {
            ((Spring) actor).requestStatic();
        }
    }
}
