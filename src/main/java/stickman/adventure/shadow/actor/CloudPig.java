/*
 * Follows the player along a fixed span and drops SpineWorm eggs from a pool. Each worm is built
 * once with the pig as its generator and hands itself back through recycleObject. On every drop a
 * worm is reset, placed and given a speed.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;

/**
 * A pig on a cloud, 64x48 px at the bottom of its map bounds. While the player is within the
 * bounds' width it floats after the player and drops a spiny egg every 2 to 4 s, from a pool of
 * three; the eggs come back through recycleObject.
 */
public class CloudPig extends GameActor {
    private final Array<SpineWorm> eggs = new Array<SpineWorm>();
    private final float left, right;
    private float stateTime, wait = 2f;

    public CloudPig(MapObject mapObject) {
        super(mapObject);
        // left and right are read before setSize shrinks the rectangle, so they keep the map
        // bounds.
        left = screenRectangle.x;
        right = screenRectangle.x + screenRectangle.width;
        screenRectangle.setSize(64f, 48f);
        for (int i = 0; i < 3; i++) {
            SpineWorm worm = new SpineWorm(new MapObject(new Vector2(left, screenRectangle.y), new Vector2(38f, 38f), "SpineWorm"));
            worm.setGenerator(this);
            eggs.add(worm);
        }
    }

    public void recycleObject(SpineWorm worm) {
        eggs.add(worm);
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        float player = transformToScreen(PlayerController.getInstance().body.getX());
        float centre = screenRectangle.x + screenRectangle.width * 0.5f;
        // Clamping the target 32 px inside each end keeps the 64 px sprite within the span. Each
        // step is capped at 120 px/s, e.g. 1.92 px at delta 0.016.
        float target = MathUtils.clamp(player, left + 32f, right - 32f);
        screenRectangle.x += MathUtils.clamp(target - centre, -120f * delta, 120f * delta);
        wait -= delta;
        // The player must be strictly inside the span. An empty pool holds wait at or below zero,
        // so a drop follows as soon as a worm returns.
        if (wait <= 0f && eggs.size > 0 && player > left && player < right) {
            wait = MathUtils.random(2f, 4f);
            SpineWorm worm = eggs.pop();
            worm.reset();
            // The position is in world units (px / 32), taken from the pig's centre and bottom.
            // The worm walks at 1.5 toward the player's side.
            worm.setInitPosition(new Vector2(centre / 32f, screenRectangle.y / 32f));
            worm.setMovementSpeed(new Vector2(player < centre ? -1.5f : 1.5f, 0f));
            getStage().addActor(worm);
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Bobs 4 px up and down, one cycle about every 2.1 s.
        batch.draw(NewAssetsManager.getInstance().getTextureRegion("cloudPig"), screenRectangle.x,
            screenRectangle.y + 4f * MathUtils.sin(stateTime * 3f), screenRectangle.width, screenRectangle.height);
    }
}
