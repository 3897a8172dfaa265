/*
 * Creates eight Leaf objects that point back at the generator. Each frame it spawns one from the
 * pool while its bounds overlap the 800 px window that starts at the screen edge.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.physics.MapObject;

/**
 * While its map bounds are on screen, lets a leaf fall from the top of the screen every 0.3 to
 * 1 s, from a pool of eight; the leaves come back through recycleObject.
 */
public class LeafGenerator extends GameActor {
    private final Array<Leaf> leaves = new Array<Leaf>();
    /**
     * Starts at zero, so the first leaf falls on the first frame the bounds are on screen.
     */
    private float wait;

    public LeafGenerator(MapObject mapObject) {
        super(mapObject);
        for (int i = 0; i < 8; i++) {
            Leaf leaf = new Leaf();
            leaf.setGenerator(this);
            leaves.add(leaf);
        }
    }

    public void recycleObject(Leaf leaf) {
        leaves.add(leaf);
    }

    @Override
    public void act(float delta) {
        float edge = transformToScreen(WorldUtils.getScreenEdgePosition());
        wait -= delta;
        if (wait <= 0f && leaves.size > 0 && screenRectangle.x < edge + 800f && screenRectangle.x + screenRectangle.width > edge) {
            wait = MathUtils.random(0.3f, 1f);
            Leaf leaf = leaves.pop();
            // x is a random whole number of px, 100 to 900 past the screen edge; y is 480 px.
            leaf.setInitPosition(new Vector2(edge + MathUtils.random(100, 900), 480f));
            getStage().addActor(leaf);
        }
        super.act(delta);
    }
}
