/*
 * Models a drawbridge as a kinematic bar whose body origin is the hinge. The constructor starts
 * the bar at a quarter turn, so it stands upright. Each update first calls followCamera. Once the
 * bar's actor is active, update turns the bar at a constant rate toward angle 0 and then pins it
 * flat. getPartPosition converts distances along the bar into world points, so the parts follow
 * the bar while it turns. nearCamera widens the base test by the bar's length on both sides.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import stickman.adventure.shadow.actor.WorldUtils;

/**
 * A drawbridge: a solid bar hinged at a top corner (px in), reaching right from a "Left" hinge and
 * left from any other. It stands upright until the camera reaches it, then lowers flat in 1.5 s.
 */
public class BridgeBody extends BrickBody {
    /**
     * The turning rate is a quarter turn over this time: π/2 / 1.5 ≈ 1.047 rad/s.
     */
    private static final float LOWER_TIME = 1.5f;
    private final float side, length;
    private final Vector2 part = new Vector2();

    public BridgeBody(float x, float y, float length, float height, String direction) {
        type = "bridge";
        // side is the sign of the bar's local x direction. For Left it is +1 with a start angle of
        // +π/2, so local +x points up, and turning back to 0 lays the bar to the right.
        side = "Left".equals(direction) ? 1f : -1f;
        // Lengths arrive in px at 32 px per wu, so 128 px becomes 4 wu.
        this.length = length / 32f;
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(x / 32f, y / 32f);
        def.angle = side * MathUtils.PI * 0.5f;
        body = PhysicsWorld.world.createBody(def);
        PolygonShape shape = new PolygonShape();
        // The box is shifted half its length along side and half its height down, so the origin
        // (the hinge) sits at its top corner. For a length of 4 wu the box is 2 wu either side of
        // x = side * 2.
        shape.setAsBox(this.length * 0.5f, height / 64f, new Vector2(side * this.length * 0.5f, -height / 64f), 0f);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        body.createFixture(fixture);
        // Box2D copies the shape into the fixture, so the shape can be freed once createFixture
        // returns.
        shape.dispose();
        body.setUserData(this);
        width = this.length;
        this.height = height / 32f;
    }

    /**
     * Centre of part i in wu: part 0 is the one-tile joint, every later part half a tile.
     */
    public Vector2 getPartPosition(int i) {
        // Part 0 spans 0 to 1 wu from the hinge, with its centre at 0.5. Part i (i of 1 or more)
        // is half a tile: part 1 is centred at 1.25 and part 2 at 1.75.
        float along = i == 0 ? 0.5f : 0.5f * i + 0.75f;
        // getWorldPoint applies the current angle, so the point turns with the bar. The shared
        // part vector is overwritten by the next call, so callers must copy it if they keep it.
        return part.set(body.getWorldPoint(new Vector2(side * along, -height * 0.5f)));
    }

    /**
     * In radians.
     */
    public float getAngle() {
        return body.getAngle();
    }

    @Override
    public void update(float delta) {
        followCamera();
        // Nothing moves before the actor is active, so the bar stays upright. It also stops early
        // once it lies flat and has no spin left.
        if (actor == null || !actor.active || body.getAngularVelocity() == 0f && side * getAngle() <= 0f) return;
        // A step that carries the angle past 0 is snapped back to exactly 0 and the spin is
        // stopped, so the bar never overshoots.
        if (side * getAngle() <= 0f) {
            body.setAngularVelocity(0f);
            body.setTransform(body.getPosition(), 0f);
        } else {
            body.setAngularVelocity(-side * MathUtils.PI * 0.5f / LOWER_TIME);
        }
    }

    @Override
    protected boolean nearCamera() {
        float edge = WorldUtils.getScreenEdgePosition();
        // The range runs from 1 wu before the edge value to 26 wu after it, grown by length on
        // both sides. With the hinge at x 40 and a length of 4, this holds for edge values between
        // 10 and 45.
        return getX() + length > edge - 1f && getX() - length < edge + 26f;
    }
}
