/*
 * A SnailBody built over the px bounds carries the snail. The stomp, kick and hit handlers change
 * the state, the body's kickable flag and its walk speed. act keeps the picture on the body and
 * the facing on its velocity, and removes the snail once the body has fallen below the level.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.world.SnailBody;

/**
 * A snail and its states: a stomp takes a flying snail to the ground (moving) and a moving one
 * into its shell; touching a resting shell kicks it away (moving_shell), a stomp stops it again;
 * an axe makes it fall (falling_snail or falling_shell), and below the level it is removed.
 */
public abstract class SnailBase extends Enemy {
    public enum SNAIL_STATE {
        flying, moving, shell, moving_shell, falling_shell, falling_snail, removed
    }

    protected SnailBody snailBody;
    protected SNAIL_STATE state;
    protected float stateTime;

    public SnailBase(MapObject mapObject) {
        super(mapObject);
        snailBody = new SnailBody(screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        snailBody.actor = this;
    }

    /**
     * A stomp on a resting shell, or on a falling or removed snail, changes nothing.
     */
    public void onStomp() {
        if (state == SNAIL_STATE.flying) {
            state = SNAIL_STATE.moving;
            snailBody.walk(faceToLeft ? -1f : 1f);
        } else if (state == SNAIL_STATE.moving || state == SNAIL_STATE.moving_shell) {
            state = SNAIL_STATE.shell;
            snailBody.walk(0f);
            // Only a stopped shell is marked kickable. Kicking or hitting clears the flag again.
            snailBody.kickable = true;
        }
    }

    /**
     * A resting shell kicked toward direction (-1 left, 1 right).
     */
    public void onKick(float direction) {
        // Sets moving_shell whatever the state was, with speed 8 in the kick's direction.
        state = SNAIL_STATE.moving_shell;
        snailBody.kickable = false;
        snailBody.walk(8f * direction);
    }

    public void onHit() {
        // A flying or walking snail falls as a snail. Every other state, shells included, falls as
        // a shell.
        state = state == SNAIL_STATE.flying || state == SNAIL_STATE.moving ? SNAIL_STATE.falling_snail : SNAIL_STATE.falling_shell;
        snailBody.kickable = false;
        snailBody.fall();
        turnDown();
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        screenRectangle.x = transformToScreen(snailBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(snailBody.getY()) - screenRectangle.height * 0.5f;
        if (state == SNAIL_STATE.flying || state == SNAIL_STATE.moving || state == SNAIL_STATE.moving_shell) {
            // At zero velocity the facing is left as it was.
            if (snailBody.getVelocityX() < 0f) turnLeft();
            else if (snailBody.getVelocityX() > 0f) turnRight();
        }
        // The removed check makes sure the body is destroyed only once.
        if (state != SNAIL_STATE.removed && snailBody.getY() < -2f) {
            state = SNAIL_STATE.removed;
            snailBody.destroy();
            remove();
        }
        super.act(delta);
    }

    @Override
    public void setMovementSpeed(Vector2 velocity) {
        snailBody.setVelocity(velocity);
    }

    /**
     * Snails are not pooled: nothing to reset.
     */
    @Override
    public void reset() {
    }
}
