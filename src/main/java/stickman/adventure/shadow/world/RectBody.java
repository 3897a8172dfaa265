/*
 * Places a static sensor rectangle from pixel bounds and exposes its position through getPositionX
 * and getPositionY, both read from the body through getX and getY.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * A marker sensor over a rectangle given in px; nothing collides with it.
 */
public class RectBody extends BrickBody {
    public RectBody(float x, float y, float w, float h) {
        type = "rect";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, true);
    }

    public float getPositionX() {
        return getX();
    }

    public float getPositionY() {
        return getY();
    }
}
