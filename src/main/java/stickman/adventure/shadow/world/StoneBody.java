/*
 * Builds a solid static block from pixel bounds, with no contact behaviour of its own.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * A solid stone block over its bounds (px in).
 */
public class StoneBody extends BrickBody {
    public StoneBody(float x, float y, float w, float h) {
        type = "stone";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, false);
    }
}
