/*
 * Its implicit constructor runs BrickBody(), which registers it with PhysicsWorld but creates no
 * Box2D body.
 */
package stickman.adventure.shadow.world;

/**
 * User data of a platform's bodies; its owner is the Platform, which gets the contacts.
 */
public class BodyUserData extends BrickBody {
    public static class Type {
        public static final String PLATFORM = "platform";
    }

    public String name;
}
