/*
 * A deltaMillis of Long.MAX_VALUE means nothing is due. act compares elapsed wall-clock time
 * against it and, once that time is exceeded, resets it and adds a new 32x48 px Skeleton at the
 * generator's corner.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.physics.MapObject;

/**
 * Drops a skeleton at its map position 200 to 1000 ms after generateSkull, one at a time: a new
 * one can be asked for once none is due and the last one has left the stage.
 */
public class SkullGenerator extends GameActor {
    private Skeleton skull;
    private long startMillis;
    private long deltaMillis = Long.MAX_VALUE;

    public SkullGenerator(MapObject mapObject) {
        super(mapObject);
    }

    public boolean canGenerateSkull() {
        return deltaMillis == Long.MAX_VALUE && (skull == null || skull.getStage() == null);
    }

    /**
     * Does not check canGenerateSkull itself. A call while a drop is already due restarts the
     * delay with a new random value.
     */
    public void generateSkull() {
        startMillis = System.currentTimeMillis();
        deltaMillis = MathUtils.random(200, 1000);
    }

    @Override
    public void act(float delta) {
        if (System.currentTimeMillis() - startMillis > deltaMillis) {
            deltaMillis = Long.MAX_VALUE;
            skull = new Skeleton(new MapObject(new Vector2(screenRectangle.x, screenRectangle.y), new Vector2(32f, 48f), "Skeleton"));
            getStage().addActor(skull);
        }
        super.act(delta);
    }
}
