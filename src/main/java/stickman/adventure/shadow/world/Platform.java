/*
 * Base for moving platforms. Each constructor builds its body through createBody and adds the
 * platform to the shared static list, which PhysicsWorld.dispose clears. Subclasses move
 * themselves in update, reset puts the body back at its starting centre, and shouldActivate
 * decides from the camera focus whether the platform is near enough to matter. The empty listener
 * methods let subclasses override only the contact callbacks they use.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;

/**
 * A moving platform. Every platform of the level is listed in platforms, and the level stage
 * calls update() on each after the world step. Positions and sizes in world units, x and y at the
 * centre.
 */
public abstract class Platform implements ContactListener {
    /**
     * Filled by every constructor and never pruned here; only PhysicsWorld.dispose empties it.
     */
    public static final Array<Platform> platforms = new Array<Platform>();

    protected Body body;
    BodyUserData userData;
    /**
     * How far the platform reaches beyond its own box, for the camera range.
     */
    protected Vector2 extent = new Vector2();
    protected CameraController controller;
    protected float x, y, width, height;

    public Platform(CameraController controller, float x, float y, float width, float height) {
        this.controller = controller;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // createBody runs from this constructor, before any subclass field initialisers, so it can
        // rely only on its arguments and the fields set above.
        createBody(x, y, width, height);
        platforms.add(this);
    }

    public abstract void update();

    protected abstract void createBody(float x, float y, float width, float height);

    public void reset() {
        // Restores the starting centre and stops rotation; linear velocity is left as it is.
        body.setTransform(x, y, 0f);
        body.setAngularVelocity(0f);
    }

    /**
     * Whether the platform is within the camera's view (with a margin).
     */
    public boolean shouldActivate() {
        // Worked example: with the focus at x 20 the edge is 7.5, so the window runs from 6.5 to
        // 33.5. A platform of width 2 with no extent at x 6 reaches from 5 to 7 and counts as
        // active.
        float edge = controller.focus.position.x - 12.5f;
        float reach = extent.x + width * 0.5f;
        return body.getPosition().x + reach > edge - 1f && body.getPosition().x - reach < edge + 26f;
    }

    public boolean shouldDeactivate() {
        return !shouldActivate();
    }

    public float getHeight() {
        return height;
    }

    public boolean isMoving() {
        // True while the body has any linear or angular speed.
        return !body.getLinearVelocity().isZero() || body.getAngularVelocity() != 0f;
    }

    @Override
    public void beginContact(Contact contact) {
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
