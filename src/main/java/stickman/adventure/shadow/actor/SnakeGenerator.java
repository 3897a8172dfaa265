/*
 * Releases snakes from a fixed pool onto the stage at random intervals and takes them back through
 * recycleObject. The constructor reads the pool size, the delay range and the direction from map
 * properties, and parks each pooled snake at x = -100 with zero speed. Each act checks the timer
 * and, once it has run out, takes the head of the pool, sets its heading and spawn position and
 * adds it to the stage. When the pool runs dry the timer is parked until a snake comes back.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;

public class SnakeGenerator extends GameActor {
    private int maxNumOnScreen = 1;

    /**
     * Delay bounds in milliseconds. MathUtils.random picks a whole value between them with both
     * ends included, so the defaults give 2000 to 3000.
     */
    private long minDeltaMillis = 2000;
    private long maxDeltaMillis = 3000;
    private Vector2 initPosition;
    private String moveDirection;

    private Array<Snake> SnakesOnScreen;
    private long startMillis;
    private long deltaMillis;

    public SnakeGenerator(MapObject object) {
        super();

        if (object.properties.containsKey("SnakeNumber")) {
            // parseInt throws NumberFormatException if the property holds anything but a whole
            // number.
            maxNumOnScreen = Integer.parseInt((String) object.properties.get("SnakeNumber"));
        }

        if (object.properties.containsKey("MinDeltaMillis")) {
            minDeltaMillis = Integer.parseInt((String) object.properties.get("MinDeltaMillis"));
        }

        if (object.properties.containsKey("MaxDeltaMillis")) {
            maxDeltaMillis = Integer.parseInt((String) object.properties.get("MaxDeltaMillis"));
        }

        // The spawn point is the center of the map object's bounds, so bounds (100, 50, 40, 20)
        // give (120, 60).
        initPosition = new Vector2(object.bounds.x + 0.5f * object.bounds.width,
            object.bounds.y + 0.5f * object.bounds.height);

        // This is read without a default, and act calls equals on it, so the property must be
        // present. Any value other than Right or Left makes each released snake head toward the
        // player.
        moveDirection = (String)object.properties.get("Direction");

        SnakesOnScreen = new Array<>();
        for (int i = 0; i < maxNumOnScreen; ++i) {
            MapObject snakeObj = new MapObject(new Vector2(object.bounds.x,
                object.bounds.y), new Vector2(30f, 30f), "Snail");
            Snake snake = new Snake(snakeObj);
            snake.setGenerator(this);
            snake.setMovementSpeed(new Vector2(0f, 0f));
            // Each snake waits left of the screen until it is released.
            snake.setActorPosition(-100f, initPosition.y);

            SnakesOnScreen.add(snake);
        }

        startMillis = System.currentTimeMillis();
        deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
    }

    @Override
    public void act(float delta) {
        // release the next pooled snake once the delay has passed
        if (System.currentTimeMillis() - startMillis > deltaMillis) {
            Snake snake = SnakesOnScreen.get(0);
            SnakesOnScreen.removeIndex(0);
            snake.reset();

            if (moveDirection.equals("Right")) {
                snake.setMovementSpeed(new Vector2(1f, 0f));
                snake.turnRight();
            } else if (moveDirection.equals("Left")) {
                snake.setMovementSpeed(new Vector2(-1f, 0f));
                snake.turnLeft();
            } else {
                // Example: a player at screen x 400 and a snake 30 wide give 385, so a spawn x of
                // 200 sends the snake right.
                float playerCenterX = GameActor.transformToScreen((PlayerController.getInstance().body.getX()))
                    - snake.getWidth() * 0.5f;
                if (initPosition.x < playerCenterX) {
                    snake.setMovementSpeed(new Vector2(1.0f, 0f));
                    snake.turnRight();
                } else {
                    snake.setMovementSpeed(new Vector2(-1.0f, 0f));
                    snake.turnLeft();
                }
            }

            snake.setActorPosition(initPosition);
            getStage().addActor(snake);

            startMillis = System.currentTimeMillis();
            if (SnakesOnScreen.size > 0) {
                deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
            } else {
                // pool is empty: wait until a snake is recycled
                deltaMillis = Long.MAX_VALUE;
            }
        }
    }

    public void recycleObject(Snake snake) {
        // An empty pool means act set the delay to Long.MAX_VALUE, so the timer is restarted here
        // with a fresh random delay. While snakes are still pooled, the running timer is left
        // alone.
        if (SnakesOnScreen.size == 0) {
            startMillis = System.currentTimeMillis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }

        SnakesOnScreen.add(snake);
    }
}
