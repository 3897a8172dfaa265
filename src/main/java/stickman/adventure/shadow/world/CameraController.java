/*
 * Holds a 25 x 15 wu orthographic camera. Every change to its position is followed by update, so
 * its matrices always match the position. After reset only x is ever moved.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The level camera in world units: a 25x15 wu view that mirrors PlayerController.camera (px).
 */
public class CameraController {
    public final OrthographicCamera focus = new OrthographicCamera(25f, 15f);

    public CameraController() {
        reset();
    }

    public void setTargetX(float x) {
        focus.position.x = x;
        focus.update();
    }

    /**
     * Moves the view by dx world units.
     */
    public void pan(float dx) {
        setTargetX(focus.position.x + dx);
    }

    /**
     * Back to the start of the level.
     */
    public void reset() {
        // Centring at half the viewport puts the view's lower-left corner at the world origin.
        focus.position.set(12.5f, 7.5f, 0f);
        focus.update();
    }
}
