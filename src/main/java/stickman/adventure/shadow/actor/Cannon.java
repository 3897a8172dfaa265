/*
 * Builds a static brick body over the cannon's map bounds, plus three CannonBullets that point
 * back at the cannon. Each frame, act turns the cannon toward the player and, when the timer and
 * the pool allow, pops a bullet, places it, launches it and adds it to the stage. A bullet rejoins
 * the pool only through recycleObject.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.projectile.CannonBullet;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;

/**
 * A solid cannon block that faces the player and, while on screen, fires a ball toward the player
 * every 3 s from a pool of three.
 */
public class Cannon extends Enemy {
    private final Array<CannonBullet> bullets = new Array<CannonBullet>();
    /**
     * The first shot can come 1 s after creation. The timer keeps running while the cannon is off
     * screen, so a cannon that scrolls in late fires at once.
     */
    private float wait = 1f;

    public Cannon(MapObject mapObject) {
        super(mapObject);
        WorldUtils.createBrick(screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        for (int i = 0; i < 3; i++) {
            CannonBullet bullet = new CannonBullet();
            bullet.cannon = this;
            bullets.add(bullet);
        }
    }

    public void recycleObject(CannonBullet bullet) {
        bullets.add(bullet);
    }

    @Override
    public void act(float delta) {
        // The cannon's px span must overlap the 800 px window that starts at the screen edge.
        float edge = transformToScreen(WorldUtils.getScreenEdgePosition());
        faceToLeft = transformToScreen(PlayerController.getInstance().body.getX()) < screenRectangle.x + screenRectangle.width * 0.5f;
        wait -= delta;
        // While the pool is empty, wait stays at or below zero, so the next shot goes as soon as a
        // bullet comes back.
        if (wait <= 0f && bullets.size > 0 && screenRectangle.x + screenRectangle.width > edge && screenRectangle.x < edge + 800f) {
            wait = 3f;
            CannonBullet bullet = bullets.pop();
            bullet.placeAtSource();
            bullet.launch();
            getStage().addActor(bullet);
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        region = NewAssetsManager.getInstance().getTextureRegion("cannon");
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setMovementSpeed(Vector2 velocity) {
    }

    @Override
    public void reset() {
    }
}
