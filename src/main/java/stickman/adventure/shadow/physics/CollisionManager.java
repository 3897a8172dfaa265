/*
 * Dispatches Box2D contact callbacks for bodies whose user data is a BrickBody. A map keyed by an
 * ordered pair of body types holds filters for special pairs. beginContact() tries the pair as
 * given, then reversed, and disables the contact when the filter rejects it. Pairs without a
 * filter are forwarded to each body's owner, and so is every preSolve, postSolve and endContact;
 * each owner must implement ContactListener.
 */
package stickman.adventure.shadow.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;

import java.util.HashMap;
import java.util.Map;

import stickman.adventure.shadow.world.BrickBody;
import stickman.adventure.shadow.physics.collision.BulletCollisionHandler;
import stickman.adventure.shadow.physics.collision.WallCollisionHandler;

/**
 * Manages the collisions. If there's an object type for which we have a special
 * set of rules, it handles it. Otherwise falls back to the objects' own contact
 * listeners.
 *
 */
public final class CollisionManager implements com.badlogic.gdx.physics.box2d.ContactListener {
    private static CollisionManager instance;

    /**
     * The instance is created lazily without locking, so the first call must not race another.
     */
    public static CollisionManager getInstance() {
        if (instance == null) {
            instance = new CollisionManager();
        }
        return instance;
    }

    /**
     * Ordered pair of type names used as the handler map key; reversed() swaps the order for the
     * second lookup.
     */
    private static final class ContactKey {
        private String first;
        private String second;

        public static ContactKey of(String a, String b) {
            ContactKey key = new ContactKey();
            key.first = a;
            key.second = b;
            return key;
        }

        public static ContactKey reversed(ContactKey c) {
            ContactKey key = new ContactKey();
            key.second = c.first;
            key.first = c.second;
            return key;
        }

        @Override
        public final boolean equals(Object object) {
            // Two keys are equal when the concatenations of their fields hash alike, which keeps
            // equals consistent with hashCode.
            return object instanceof ContactKey && this.hashCode() == ((ContactKey) object).hashCode();
        }

        @Override
        public final int hashCode() {
            // Example: key (bullet, max) hashes the string bulletmax, while (max, bullet) hashes
            // maxbullet, so the order matters.
            return (first + second).hashCode();
        }
    }

    /**
     * A map of collisions and the corresponding way to handle them
     */
    private Map<ContactKey, Filter> handlers = new HashMap<ContactKey, Filter>();

    protected CollisionManager() {

        ContactKey.of("max", "fish");
        ContactKey.of("max", "snail");
        ContactKey.of("max", "snake");
        ContactKey.of("max", "trap");
        // Only these two pairs get filters. Each is registered with max second, and its filter
        // receives the owner of the body in that second position.
        handlers.put(ContactKey.of("bullet", "max"), new BulletCollisionHandler());
        handlers.put(ContactKey.of("dragon", "max"), new WallCollisionHandler());

    }

    /**
     * Collision between two objects begins. Only handles these collisions
     */
    @Override
    public final void beginContact(Contact contact) {
        BrickBody m1, m2;
        m1 = (BrickBody) contact.getFixtureA().getBody().getUserData();
        m2 = (BrickBody) contact.getFixtureB().getBody().getUserData();

        boolean collision = true;
        // A contact with a body that has no BrickBody is ignored entirely, and the contact stays
        // enabled.
        if (m1 == null || m2 == null) return;

        ContactKey key = ContactKey.of(m1.type, m2.type);

        // Example: fixture A is a bullet and B is max; key (bullet, max) matches here, and the
        // filter receives max's owner.
        if (handlers.get(key) != null) {
            Object target = m2.owner;
            Filter filter = handlers.get(key);
            contact.getWorldManifold();
            collision = filter.accept(target);
        } else if (handlers.get(ContactKey.reversed(key)) != null) {
            Object target = m1.owner;
            Filter filter = handlers.get(ContactKey.reversed(key));
            Vector2 normal = new Vector2(contact.getWorldManifold().getNormal());
            normal.scl(-1.0F);
            collision = filter.accept(target);
        } else{
            //call other object handler
            if (m1 != null && m1.owner != null) {
                ((com.badlogic.gdx.physics.box2d.ContactListener) m1.owner).beginContact(contact);
            }
            // Both owners are notified in fixture order; a non-null owner that is not a
            // ContactListener throws ClassCastException.
            if (m2 != null && m2.owner != null) {
                ((com.badlogic.gdx.physics.box2d.ContactListener) m2.owner).beginContact(contact);
            }
        }

        // Forwarded contacts keep collision true, so only a filter's rejection disables the
        // contact here.
        if (!collision) {
            contact.setEnabled(false);
        }
    }

    @Override
    public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold manifold) {
        BrickBody m1, m2;
        m1 = (BrickBody) contact.getFixtureA().getBody().getUserData();
        m2 = (BrickBody) contact.getFixtureB().getBody().getUserData();
        // Unlike beginContact, the remaining callbacks always forward to both owners, even for
        // pairs that have a filter.
        if (m1 != null && m1.owner != null) {
            ((com.badlogic.gdx.physics.box2d.ContactListener) m1.owner).preSolve(contact, manifold);
        }
        if (m2 != null && m2.owner != null) {
            ((com.badlogic.gdx.physics.box2d.ContactListener) m2.owner).preSolve(contact, manifold);
        }
    }

    @Override
    public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
        BrickBody m1, m2;
        m1 = (BrickBody) contact.getFixtureA().getBody().getUserData();
        m2 = (BrickBody) contact.getFixtureB().getBody().getUserData();

        if (m1 != null && m1.owner != null) {
            ((com.badlogic.gdx.physics.box2d.ContactListener) m1.owner).postSolve(contact, impulse);
        }
        if (m2 != null && m2.owner != null) {
            ((com.badlogic.gdx.physics.box2d.ContactListener) m2.owner).postSolve(contact, impulse);
        }
    }

    @Override
    public final void endContact(Contact contact) {
        BrickBody m1, m2;

        m1 = (BrickBody) contact.getFixtureA().getBody().getUserData();
        m2 = (BrickBody) contact.getFixtureB().getBody().getUserData();
        if (m1 != null && m1.owner != null) {
            ((com.badlogic.gdx.physics.box2d.ContactListener) m1.owner).endContact(contact);
        }
        if (m2 != null && m2.owner != null) {
            ((com.badlogic.gdx.physics.box2d.ContactListener) m2.owner).endContact(contact);
        }
    }

}
