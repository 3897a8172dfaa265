/*
 * Builds a static sensor box from pixel bounds; subclasses such as WaterBody add contact behaviour
 * and keep the same shape.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * A static sensor over map bounds (px in): it blocks nothing, and the bodies touching it read its
 * actor (BulletBody enters a pipe through a PipeSensor's).
 */
public class SensorBody extends BrickBody {
    public SensorBody(float x, float y, float w, float h) {
        type = "sensor";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, true);
    }
}
