/*
 * Each wrapper registers itself with PhysicsWorld when built, creates its body through box or
 * boxAt, and stores itself as that body's user data so of() can map fixtures back to wrappers.
 * Contact callbacks run during the world step, so changes they need to bodies are queued with
 * PhysicsWorld.post. destroy unregisters the wrapper, caches its last position and defers removal
 * of the body the same way. Subclasses override update and beginContact and use struck to settle
 * hits between harmful bodies and the player.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import stickman.adventure.shadow.actor.GameActor;
import stickman.adventure.shadow.actor.ItemBrick;
import stickman.adventure.shadow.actor.TileActor;
import stickman.adventure.shadow.actor.WorldUtils;

/**
 * Base of every body wrapper and the Box2D user data CollisionManager reads (owner is the wrapper
 * itself). Built with a size, it is the static body of a map tile. Sizes and positions are in
 * world units (32 px), x and y at the centre; a tile's y is 0.3 above its lower edge, where
 * ItemBrick draws its box from.
 */
public class BrickBody implements ContactListener {
    /**
     * Length in seconds of the hop a hit tile makes.
     */
    private static final float BUMP_TIME = 0.2f;

    public String type;
    /**
     * Starts as this wrapper, set by the no-argument constructor.
     */
    public Object owner;
    public GameActor actor;
    public boolean replaced, shattered;
    protected Body body;
    protected float width, height;
    private float lastX, lastY, baseY, bump, originY;

    public BrickBody() {
        owner = this;
        PhysicsWorld.register(this);
    }

    /**
     * The solid static body of a tile, from its map bounds in px.
     */
    public BrickBody(float x, float y, float w, float h) {
        this();
        type = "brick";
        // h is in px, so h/64 is half the height in world units. For h = 32, originY = 0.3 - 0.5 =
        // -0.2, which puts the origin 0.3 above the lower edge.
        originY = 0.3f - h / 64f;
        box(BodyDef.BodyType.StaticBody, x, y, w, h, false);
        // Taken after the body exists; update puts the tile back here when a bump ends.
        baseY = getY();
    }

    /**
     * The wrapper stored as user data of the fixture's body, or null.
     */
    public static BrickBody of(Fixture fixture) {
        if (fixture == null) return null;
        Object data = fixture.getBody().getUserData();
        return data instanceof BrickBody ? (BrickBody) data : null;
    }

    /**
     * Creates the Box2D body: one box from a lower-left corner and a size in px.
     */
    protected void box(BodyDef.BodyType bodyType, float x, float y, float w, float h, boolean sensor) {
        // Example: x = 64, y = 0 and w = h = 32 px give the centre (2.5, 0.5) and a 1 by 1 box.
        boxAt(bodyType, (x + w * 0.5f) / 32f, (y + h * 0.5f) / 32f, w / 32f, h / 32f, sensor);
    }

    /**
     * Creates the Box2D body: one box from a centre and a size in world units. The body's origin
     * is originY above that centre.
     */
    protected void boxAt(BodyDef.BodyType bodyType, float cx, float cy, float w, float h, boolean sensor) {
        BodyDef def = new BodyDef();
        def.type = bodyType;
        // The origin is moved by originY and the box is shifted back by -originY, so the fixture
        // still covers the requested centre while getY reports the origin.
        def.position.set(cx, cy + originY);
        body = PhysicsWorld.world.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(w * 0.5f, h * 0.5f, new Vector2(0f, -originY), 0f);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 1f;
        fixture.friction = 0f;
        fixture.isSensor = sensor;
        body.createFixture(fixture);
        // createFixture copies the shape, so the native shape can be freed at once.
        shape.dispose();
        body.setUserData(this);
        width = w;
        height = h;
    }

    public Body getBody() {
        return body;
    }

    public float getX() {
        // After destroy, body is null and the cached last position is returned.
        return body == null ? lastX : body.getPosition().x;
    }

    public float getY() {
        return body == null ? lastY : body.getPosition().y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getBottom() {
        // Subtracting originY gives the box centre, and subtracting half the height then gives its
        // lower edge, in world units.
        return getY() - originY - height * 0.5f;
    }

    /**
     * Per-step hook, called after each world step. A tile moves through its bump here.
     */
    public void update(float delta) {
        if (bump > 0 && body != null) {
            bump -= delta;
            // offset = 0.25 sin(pi bump / 0.2): 0 at the start, 0.25 at bump 0.1, then back toward
            // 0. Once bump runs out, the tile is set exactly at baseY.
            float offset = bump > 0 ? 0.25f * MathUtils.sin(MathUtils.PI * bump / BUMP_TIME) : 0f;
            body.setTransform(getX(), baseY + offset, 0f);
        }
    }

    /**
     * Removes the Box2D body after the step and stops the per-step hook. The last position stays
     * readable.
     */
    public void destroy() {
        // Unregisters even when there is no body, and a second call returns early below.
        PhysicsWorld.unregister(this);
        final Body b = body;
        if (b == null) return;
        lastX = b.getPosition().x;
        lastY = b.getPosition().y;
        body = null;
        // Box2D bodies cannot be destroyed while the world is stepping, so removal is posted. The
        // world check skips a body whose world has since been replaced or cleared.
        PhysicsWorld.post(() -> {
            if (PhysicsWorld.world != null && b.getWorld() == PhysicsWorld.world) PhysicsWorld.world.destroyBody(b);
        });
    }

    /**
     * Whether this body, with its width, is near the camera's 25 wu window.
     */
    protected boolean nearCamera() {
        float edge = WorldUtils.getScreenEdgePosition();
        // The window runs from edge - 1 to edge + 26, widened by the half-width. For edge 10, a
        // body at x 36 with width 1 spans 35.5 to 36.5 and counts as near.
        return getX() + width * 0.5f > edge - 1f && getX() - width * 0.5f < edge + 26f;
    }

    /**
     * Activates the actor while its body is near the camera and deactivates it otherwise.
     */
    protected void followCamera() {
        boolean near = nearCamera();
        // requestActive is called only when the state changes, not on every step.
        if (actor != null && actor.active != near) actor.requestActive(near);
    }

    protected Fixture ownFixture(Contact contact) {
        // Chosen by which fixture's user data is this wrapper; otherFixture takes the opposite
        // one.
        return of(contact.getFixtureA()) == this ? contact.getFixtureA() : contact.getFixtureB();
    }

    protected Fixture otherFixture(Contact contact) {
        return of(contact.getFixtureA()) == this ? contact.getFixtureB() : contact.getFixtureA();
    }

    protected BrickBody other(Contact contact) {
        return of(otherFixture(contact));
    }

    /**
     * A harmful body touched: a flying axe or a stomp hits it (true); any other touch by the
     * player hurts the player. The player's foot sensor does not count, so one touch is one hit.
     */
    protected boolean struck(Contact contact, boolean stompable) {
        BrickBody other = other(contact);
        if (other instanceof FlyAxeBody) return ((FlyAxeBody) other).hit();
        if (other instanceof BulletBody && !otherFixture(contact).isSensor()) {
            BulletBody player = (BulletBody) other;
            // A successful stomp returns true without hurting the player; otherwise the player is
            // hit and false is returned.
            if (stompable && player.stomps(this)) return true;
            player.hit();
        }
        return false;
    }

    /**
     * A tile hands contacts to its actor; a head hit from below reaches an ItemBrick after the
     * step.
     */
    @Override
    public void beginContact(Contact contact) {
        // Bodies whose actor is not a TileActor ignore contacts here unless a subclass overrides
        // this.
        if (!(actor instanceof TileActor)) return;
        Fixture other = otherFixture(contact);
        ((TileActor) actor).beginContact(contact, ownFixture(contact), other);
        BrickBody player = of(other);
        if (actor instanceof ItemBrick && player instanceof BulletBody && !other.isSensor()
                && ((BulletBody) player).headHits(this)) {
            // Posted so that setHit and the destroy or bump happen after the step. A shattered
            // brick is removed, and any other brick hops for BUMP_TIME.
            PhysicsWorld.post(() -> {
                ((ItemBrick) actor).setHit(true);
                if (shattered) destroy();
                else bump = BUMP_TIME;
            });
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Gives the tile actor the contact before Box2D solves it.
        if (actor instanceof TileActor) {
            ((TileActor) actor).preSolve(contact, ownFixture(contact), otherFixture(contact));
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
