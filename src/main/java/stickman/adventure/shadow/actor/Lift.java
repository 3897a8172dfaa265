/*
 * Converts its px bounds to world units (divided by 32) to build a Ride, a LinearPlatform that
 * exposes its body position. Each frame, act copies that position back into px so the picture
 * follows the moving body. draw shows the lift only while it is active.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.world.CameraController;
import stickman.adventure.shadow.world.LinearPlatform;

/**
 * A lift over its map bounds, riding a LinearPlatform that moves by the map's Dir, Range and Speed.
 */
public class Lift extends GameActor {
    private final Ride platform;

    public Lift(MapObject mapObject) {
        super(mapObject);
        platform = new Ride(PlayerController.getInstance().world, (screenRectangle.x + screenRectangle.width * 0.5f) / 32f,
            (screenRectangle.y + screenRectangle.height * 0.5f) / 32f, screenRectangle.width / 32f, screenRectangle.height / 32f);
        String speed = mapObject.getProperty("Speed");
        // Speed is set before loadProperties runs. A value that is not a number throws
        // NumberFormatException here.
        if (speed != null) platform.speed = Float.parseFloat(speed);
        platform.loadProperties(mapObject.properties);
        platform.setRider(this);
    }

    @Override
    public void act(float delta) {
        Vector2 position = platform.position();
        // The body position is the centre, so half the size is taken off to get the corner.
        screenRectangle.x = transformToScreen(position.x) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(position.y) - screenRectangle.height * 0.5f;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion("lift"), screenRectangle.x, screenRectangle.y,
                screenRectangle.width, screenRectangle.height);
        }
    }

    /**
     * The platform, with its position readable here.
     */
    private static class Ride extends LinearPlatform {
        Ride(CameraController controller, float x, float y, float width, float height) {
            super(controller, x, y, width, height);
        }

        /**
         * Returns the platform body's centre, in world units.
         */
        Vector2 position() {
            return body.getPosition();
        }
    }
}
