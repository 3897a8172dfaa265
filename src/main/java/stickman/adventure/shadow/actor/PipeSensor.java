/*
 * Keeps its MapObject for property lookups and a SensorBody over its px bounds. The body's actor
 * field points back to the sensor, so contact code can reach it. The edge getters give that body's
 * sides in world units.
 */
package stickman.adventure.shadow.actor;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.world.SensorBody;

/**
 * A pipe mouth: a sensor over its map bounds that the player's body enters the pipe through. Its
 * properties: Dir (the side it is entered from), To (END, a PosTag or "a,b"), mapPath, PosTag.
 */
public class PipeSensor extends GameActor {
    private final MapObject mapObject;
    private final SensorBody body;

    public PipeSensor(MapObject mapObject) {
        super(mapObject);
        this.mapObject = mapObject;
        body = new SensorBody(screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        body.actor = this;
    }

    public String get(String key) {
        return mapObject.getProperty(key);
    }

    public float getBodyLeft() {
        // The body's x and y are its centre; adding or taking off half the width or height gives
        // each side.
        return body.getX() - body.getWidth() * 0.5f;
    }

    public float getBodyRight() {
        return body.getX() + body.getWidth() * 0.5f;
    }

    public float getBodyTop() {
        return body.getY() + body.getHeight() * 0.5f;
    }

    public float getBodyBottom() {
        return body.getY() - body.getHeight() * 0.5f;
    }
}
