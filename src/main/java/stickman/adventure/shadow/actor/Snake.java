/*
 * A SnakeBody carries the snake, and place converts its world-unit centre into the px rectangle.
 * act turns the snake by its dead flag or the sign of its speed. Once it drops below the level or
 * leaves a window around the screen edge, act parks the body, returns the snake to its generator
 * and takes it off the stage. setGenerator must come before the first act, because recycling calls
 * the generator.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.world.SnakeBody;

/**
 * A snake from a SnakeGenerator's pool. It walks at its speed once reset and placed, and goes back
 * to the pool when it falls out or leaves the screen.
 */
public class Snake extends Enemy {
    private final SnakeBody snakeBody;
    private SnakeGenerator generator;
    private float stateTime;

    public Snake(MapObject mapObject) {
        super(mapObject);
        snakeBody = new SnakeBody(screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        snakeBody.actor = this;
        setSize(screenRectangle.width, screenRectangle.height);
    }

    public void setGenerator(SnakeGenerator generator) {
        this.generator = generator;
    }

    /**
     * Centre in px.
     */
    public void setActorPosition(float x, float y) {
        // Converts px to world units (divided by 32), then syncs the rectangle at once so a newly
        // placed snake draws in the right spot before its first act.
        snakeBody.setPosition(x / 32f, y / 32f);
        place();
    }

    public void setActorPosition(Vector2 position) {
        setActorPosition(position.x, position.y);
    }

    private void place() {
        screenRectangle.x = transformToScreen(snakeBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(snakeBody.getY()) - screenRectangle.height * 0.5f;
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        place();
        if (snakeBody.dead) turnDown();
        else if (snakeBody.getSpeed() < 0f) turnLeft();
        else if (snakeBody.getSpeed() > 0f) turnRight();

        float edge = WorldUtils.getScreenEdgePosition();
        // The edge is in world units here: the snake is kept from 4 wu behind the edge to 29 wu
        // ahead of it.
        if (snakeBody.getY() < -2f || snakeBody.getX() < edge - 4f || snakeBody.getX() > edge + 29f) {
            snakeBody.park();
            generator.recycleObject(this);
            remove();
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        region = NewAssetsManager.getInstance().getAnimation("snake").getKeyFrame(stateTime);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void reset() {
        // Revives the body, clears the upside-down look left by a previous death and restarts the
        // animation.
        snakeBody.revive();
        faceToDown = false;
        stateTime = 0f;
    }

    @Override
    public void setMovementSpeed(Vector2 velocity) {
        snakeBody.setSpeed(velocity.x);
    }
}
