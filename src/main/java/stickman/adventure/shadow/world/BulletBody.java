/*
 * Drives the player's physics body from the PlayerController singleton. Each update reads the game
 * and motion state, picks the gravity scale, then either climbs or calls move, records the last
 * safe standing point, and sets the facing. The foot sensor's contacts fill the ground list, which
 * feeds isOnGround, move and platformContact. The other contact callbacks set inPipe, pipe.sensor
 * and climbTarget for the controller to read. The controller's calls (startClimb, releaseClimb,
 * kill, dropDead, startPipeExit) change the flags that the next update acts on. preSolve turns off
 * every contact while isGhost holds.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.PipeSensor;
import stickman.adventure.shadow.body.VineBody;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.physics.PlayerController.GameState;
import stickman.adventure.shadow.physics.PlayerController.MotionState;
import stickman.adventure.shadow.stage.NewLevelStage;

/**
 * The player's body (type "max"), 0.8 x 1.4 wu. Each step it applies PlayerController's motion
 * (run, jump, crouch, climb) and keeps the flags the controller reads from its contacts. While it
 * passes through a pipe, or once dead, it collides with nothing.
 */
public class BulletBody extends BrickBody {
    /**
     * Only NORMAL is moved by input and collides; any other state makes isGhost true.
     */
    public enum State {NORMAL, FALLING, DEAD}

    public static class Pipe {
        public PipeSensor sensor;
    }

    public static class PlatformContact {
        Platform platform;

        public Platform getPlatform() {
            return platform;
        }
    }

    public static final float WIDTH = 0.8f, HEIGHT = 1.4f;
    /**
     * Speeds are in wu/s. JUMP is the vertical velocity set at the start of a jump, CLIMB is the
     * constant rise on a vine, and PIPE is the rise while leaving a pipe.
     */
    private static final float RUN = 6f, BOOTS_RUN = 9f, JUMP = 13f, CLIMB = 3f, PIPE = 1.5f;

    /**
     * hurt is set by hit or by a pending remove and cleared only by finishHurt. remove is used up
     * on the next update.
     */
    public boolean hurt, inWater, inPipe, remove;
    public boolean active = true;
    public final Pipe pipe = new Pipe();
    /**
     * pipeTimer counts seconds while inPipe and drops back to 0 as soon as inPipe is false.
     */
    public float pipeTimer, pipeDuration = 0.5f;
    public Object climbTarget;
    public final PlatformContact platformContact = new PlatformContact();
    /**
     * The last place the player stood on still ground.
     */
    public final Vector2 position = new Vector2();
    public State state = State.NORMAL;
    public float spinSpeed;

    /**
     * Holds the solid, non-dynamic fixtures touching the foot sensor, in contact order. The first
     * one is taken as the ground the player stands on.
     */
    private final Array<Fixture> ground = new Array<Fixture>();
    private final Fixture foot;
    /**
     * jumped latches a jump so that holding the input fires it once. parked marks a body that
     * dropDead stopped.
     */
    private boolean crouching, climbing, jumped, parked;
    /**
     * climbCooldown blocks grabbing a vine again for a while after releaseClimb.
     */
    private float climbCooldown, facing = 1f;

    /**
     * The body with its centre at (x, y) in world units.
     */
    public BulletBody(float x, float y) {
        type = "max";
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(x, y);
        def.fixedRotation = true;
        // The body is kept awake, so its contacts with static ground keep updating while the
        // player stands still.
        def.allowSleep = false;
        body = PhysicsWorld.world.createBody(def);
        float w = WIDTH * 0.5f, h = HEIGHT * 0.5f, bevel = 0.1f;
        PolygonShape shape = new PolygonShape();
        // Bevelled lower corners, so the body slides over the seams between tiles.
        shape.set(new float[] {-w, -h + bevel, -w + bevel, -h, w - bevel, -h, w, -h + bevel, w, h, -w, h});
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 1f;
        // With zero friction, walls and floors do not drag on the body. Horizontal speed comes
        // only from the velocity that move sets.
        fixture.friction = 0f;
        body.createFixture(fixture);
        // The foot is a 0.64 x 0.1 wu box centred on the bottom edge. It is narrower than the
        // body, so touching a wall does not count as ground. The same FixtureDef is reused here.
        shape.setAsBox(w * 0.8f, 0.05f, new Vector2(0f, -h), 0f);
        // As a sensor, the foot only reports contacts and never pushes anything.
        fixture.isSensor = true;
        foot = body.createFixture(fixture);
        shape.dispose();
        body.setUserData(this);
        width = WIDTH;
        height = HEIGHT;
        position.set(x, y);
    }

    @Override
    public void update(float delta) {
        PlayerController pc = PlayerController.getInstance();
        if (body == null) return;
        if (remove) {
            remove = false;
            // A pending remove becomes damage only while playing in the NORMAL state; otherwise it
            // is simply dropped.
            if (pc.gameState == GameState.PLAYING && state == State.NORMAL) hurt = true;
        }
        if (state == State.NORMAL && parked) {
            // Revived after falling out.
            parked = false;
            // parked is left only after something sets the state back to NORMAL, and water contact
            // is forgotten at the same time.
            inWater = false;
        }
        pipeTimer = inPipe ? pipeTimer + delta : 0f;
        if (climbCooldown > 0) climbCooldown -= delta;

        Body under = ground.size > 0 ? ground.first().getBody() : null;
        // The platform is set only when the ground body's user data is a BodyUserData, and its
        // owner is then taken as a Platform. Otherwise it is null.
        platformContact.platform = under != null && under.getUserData() instanceof BodyUserData
                ? (Platform) ((BodyUserData) under.getUserData()).owner : null;

        // Gravity is off while climbing, while parked, and while a NORMAL body is ghosted (pipe
        // exit), so the set vertical velocities stay constant.
        body.setGravityScale(climbing || parked || (state == State.NORMAL && isGhost()) ? 0f : 1f);
        if (climbing) {
            // The body is pinned to the vine's centre x when climbTarget is a BrickBody; otherwise
            // it keeps its own x. It then rises at CLIMB.
            float x = climbTarget instanceof BrickBody ? ((BrickBody) climbTarget).getX() : getX();
            body.setTransform(x, getY(), 0f);
            body.setLinearVelocity(0f, CLIMB);
        } else if (state == State.NORMAL && active && pc.gameState == GameState.PLAYING) {
            move(pc, under, delta);
        }
        // The safe point is updated only on static ground, while grounded and not ghosted. It is
        // clamped to the ground tile's width: on a 1 wu tile centred at 10, a player at x 10.7 is
        // stored at 10.5.
        if (under != null && under.getType() == BodyDef.BodyType.StaticBody && isOnGround() && !isGhost()) {
            // The contacts are those from before the step's move: keep the point over that ground.
            BrickBody tile = of(ground.first());
            float half = tile != null ? tile.getWidth() * 0.5f : 0f;
            position.set(MathUtils.clamp(getX(), under.getPosition().x - half, under.getPosition().x + half), getY());
        }
        // These range tests rely on the constant values of each direction's MotionState group
        // lying next to each other. States outside both ranges leave the facing as it was.
        if (pc.motionState >= MotionState.RUNNING_LEFT && pc.motionState <= MotionState.JUMP_LEFT) {
            facing = -1f;
        } else if (pc.motionState >= MotionState.RUNNING_RIGHT && pc.motionState <= MotionState.JUMP_RIGHT) {
            facing = 1f;
        }
    }

    /**
     * Runs toward the held direction (carried by a moving ground) and starts the jump of a JUMP
     * state once, from the ground.
     */
    private void move(PlayerController pc, Body under, float delta) {
        NewLevelStage stage = pc.stage;
        // The faster speed applies while pc.max exists and isSpeedBootsTimeOut returns false.
        float run = pc.max != null && !pc.max.isSpeedBootsTimeOut() ? BOOTS_RUN : RUN;
        float target = 0f;
        if (!crouching && stage != null) {
            if (stage.isLeftPressed()) target = -run;
            else if (stage.isRightPressed()) target = run;
        }
        if (under != null) {
            // The ground's velocity under the body's centre is added, so a player holding no key
            // on a platform moving at 2 wu/s gets a target of 2.
            target += under.getLinearVelocityFromWorldPoint(body.getWorldCenter()).x;
        }
        Vector2 v = body.getLinearVelocity();
        // Acceleration is capped at 40 wu/s² on the ground and 20 in the air. At 60 steps per
        // second, going from 0 to RUN on the ground takes 6 / 0.667 = 9 steps.
        float step = (under != null ? 40f : 20f) * delta;
        float vx = v.x + MathUtils.clamp(target - v.x, -step, step);
        float vy = v.y;
        boolean jump = pc.motionState == MotionState.JUMP_LEFT || pc.motionState == MotionState.JUMP_RIGHT;
        // A jump needs foot contact and a JUMP state not yet used. jumped is cleared only when the
        // state leaves JUMP, so holding jump gives one jump.
        if (jump && !jumped && under != null) {
            vy = JUMP;
            jumped = true;
        } else if (!jump) {
            jumped = false;
        }
        body.setLinearVelocity(vx, vy);
    }

    /**
     * In a pipe, and once dead or falling, the body passes through everything.
     */
    private boolean isGhost() {
        if (state != State.NORMAL) return true;
        int gameState = PlayerController.getInstance().gameState;
        // While ENDING, the body passes through things only when it is inside a pipe whose To
        // value is not END.
        return gameState == GameState.PIPE_EXIT || (gameState == GameState.ENDING && pipe.sensor != null
                && !"END".equals(pipe.sensor.get("To")));
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture mine = ownFixture(contact), theirs = otherFixture(contact);
        if (mine == foot) {
            // Sensors and dynamic bodies, such as a falling brick, are never counted as ground.
            // The return keeps foot contacts from triggering pipes or vines.
            if (!theirs.isSensor() && theirs.getBody().getType() != BodyDef.BodyType.DynamicBody) ground.add(theirs);
            return;
        }
        BrickBody other = of(theirs);
        if (other == null || state != State.NORMAL) return;
        if (other.actor instanceof PipeSensor) {
            inPipe = true;
            pipe.sensor = (PipeSensor) other.actor;
        } else if (other instanceof VineBody && !climbing && climbCooldown <= 0) {
            climbTarget = other;
        }
    }

    @Override
    public void endContact(Contact contact) {
        Fixture mine = ownFixture(contact), theirs = otherFixture(contact);
        if (mine == foot) {
            // The fixture is removed by identity. A fixture that was filtered out in beginContact
            // is simply not found.
            ground.removeValue(theirs, true);
            return;
        }
        BrickBody other = of(theirs);
        // inPipe is cleared only on leaving the sensor recorded in pipe.sensor. pipe.sensor itself
        // keeps its value.
        if (other != null && other.actor != null && other.actor == pipe.sensor) inPipe = false;
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Box2D turns each contact back on before every step, so it has to be turned off here each
        // time.
        if (isGhost()) contact.setEnabled(false);
    }

    /**
     * Hurt by an enemy or a trap, unless the player cannot be hit now.
     */
    public void hit() {
        PlayerController pc = PlayerController.getInstance();
        // Blinking, invincibility, a fall, or any state other than playing blocks the hurt flag. A
        // second hit in the same frame only sets it again.
        if (state == State.NORMAL && active && pc.gameState == GameState.PLAYING && !pc.isFallen()
                && !pc.isBlinking() && !pc.isInvincible()) {
            hurt = true;
        }
    }

    /**
     * Whether the player lands on top of that body: then the player bounces off it.
     */
    boolean stomps(BrickBody enemy) {
        // The player must be falling with its feet (y - 0.7) at or above the enemy's centre. At y
        // 3.0 the feet are at 2.3, which is a stomp on an enemy centred at 2.0.
        if (state != State.NORMAL || getVelocityY() >= 0f || getY() - HEIGHT * 0.5f < enemy.getY()) return false;
        bounce(8f);
        return true;
    }

    /**
     * Whether the player's head hits that tile from below.
     */
    boolean headHits(BrickBody tile) {
        // The head top must be below the tile bottom + 0.25 and the centre within half the tile
        // width + 0.05. For a 1 wu tile at x 5, that means x from 4.45 to 5.55.
        return !isGhost() && getVelocityY() > 0f && getY() + HEIGHT * 0.5f < tile.getBottom() + 0.25f
                && Math.abs(getX() - tile.getX()) <= tile.getWidth() * 0.5f + 0.05f;
    }

    /**
     * Throws the player up at vy after the step.
     */
    public void bounce(final float vy) {
        // The change runs after the step, so it overrides the velocity that move set. body and
        // state are checked again because either may have changed by then.
        PhysicsWorld.post(() -> {
            if (body != null && state == State.NORMAL) body.setLinearVelocity(getVelocityX(), vy);
        });
    }

    public float getVelocityX() {
        return body == null ? 0f : body.getLinearVelocity().x;
    }

    public float getVelocityY() {
        return body == null ? 0f : body.getLinearVelocity().y;
    }

    /**
     * Below 0 while facing left.
     */
    public float getFacingX() {
        return facing;
    }

    public float getMoveSpeed() {
        return getVelocityX();
    }

    /**
     * Standing on something solid and not rising from it, as in the first frame of a jump.
     */
    public boolean isOnGround() {
        if (ground.size == 0 || climbing || body == null) return false;
        // The velocity is measured relative to the ground body. On a platform rising at 2 wu/s a
        // player with vy 2 is grounded, but at the JUMP speed of 13 it is not.
        return getVelocityY() - ground.first().getBody().getLinearVelocity().y < 0.5f;
    }

    /**
     * True while the player has left the ground under it.
     */
    public boolean isAirborne() {
        return !isOnGround();
    }

    /**
     * Ready to jump: on the ground with the jump input held.
     */
    public boolean canJump() {
        PlayerController pc = PlayerController.getInstance();
        // canJump reads the jump input directly rather than motionState.
        return state == State.NORMAL && active && isOnGround() && pc.stage != null && pc.stage.isJumpPressed();
    }

    public void crouch() {
        crouching = true;
    }

    public void standUp() {
        crouching = false;
    }

    /**
     * Dies: hops up, then falls out through the level.
     */
    public void kill() {
        state = State.DEAD;
        active = false;
        climbing = false;
        // DEAD makes isGhost true and turns gravity back on in update, so after this 8 wu/s hop
        // the body falls through the level.
        body.setLinearVelocity(0f, 8f);
    }

    /**
     * Fallen out of the level: the body stops and waits there.
     */
    public void dropDead() {
        state = State.DEAD;
        parked = true;
        // update keeps gravity off while parked, so the body stays where it stopped.
        body.setGravityScale(0f);
        body.setLinearVelocity(0f, 0f);
    }

    public void finishHurt() {
        hurt = false;
    }

    public void resetPipeState() {
        pipeTimer = 0f;
        inPipe = false;
    }

    /**
     * Starts coming out upward from the sensor, with its feet at the sensor's bottom.
     */
    public void startPipeExit(PipeSensor sensor) {
        pipe.sensor = sensor;
        // The body is centred between the sensor's body edges. The rise at PIPE stays constant
        // only while update sees a ghost state (PIPE_EXIT) and so keeps gravity off.
        body.setTransform((sensor.getBodyLeft() + sensor.getBodyRight()) * 0.5f,
                sensor.getBodyBottom() + HEIGHT * 0.5f, 0f);
        body.setLinearVelocity(0f, PIPE);
    }

    public void finishPipeExit() {
        resetPipeState();
    }

    public void startClimb() {
        climbing = true;
        // Setting jumped stops a jump input still held from firing a jump from the vine.
        jumped = true;
    }

    public void releaseClimb() {
        climbing = false;
        climbTarget = null;
        // The 0.5 s cooldown stops beginContact from picking a vine as the target again right
        // away.
        climbCooldown = 0.5f;
        if (body != null) body.setLinearVelocity(0f, 0f);
    }
}
