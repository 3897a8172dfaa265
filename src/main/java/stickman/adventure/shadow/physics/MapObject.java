/*
 * Wraps one object from a tiled map as a bounding rectangle plus a type string and its property
 * table. It can be built from a position and size, from a tile with given bounds, or from a map
 * object's own x, y, width and height properties. The type comes from the Type property, except in
 * the constructor that takes it directly.
 */
package stickman.adventure.shadow.physics;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.world.BrickBody;

/**
 * Generic object within the map
 */
public class MapObject {
    public com.badlogic.gdx.graphics.g2d.TextureRegion region;

    /**
     * The type of the object
     */
    protected String type;

    /**
     * Bounding box of this object
     */
    public Rectangle bounds;

    /**
     * Properties for the object
     */
    public com.badlogic.gdx.maps.MapProperties properties;

    public BrickBody body;

    /**
     * Basic Constructor
     */
    public MapObject(Vector2 pos, Vector2 size, com.badlogic.gdx.maps.MapProperties prop) {
        bounds = new Rectangle(pos.x, pos.y, size.x, size.y);
        properties = prop;

        type = (String) prop.get("Type");

    }

    public MapObject(com.badlogic.gdx.graphics.g2d.TextureRegion region, Vector2 pos, Vector2 size, com.badlogic.gdx.maps.MapProperties prop) {
        this(pos, size, prop);
        this.region = region;
    }

    public MapObject(com.badlogic.gdx.maps.tiled.TiledMapTile mapTile, Rectangle bounds) {
        com.badlogic.gdx.maps.MapProperties prop = mapTile.getProperties();
        type = (String) prop.get("Type");
        this.bounds = bounds;
        properties = prop;
        this.region = mapTile.getTextureRegion();
    }

    public MapObject(com.badlogic.gdx.maps.MapObject rectangle) {
        com.badlogic.gdx.maps.MapProperties prop = rectangle.getProperties();
        // The map object's properties must hold Float values for x, y, width and height; a missing
        // one fails when it is unboxed.
        bounds = new Rectangle((Float) prop.get("x"), (Float) prop.get("y"), (Float) prop.get("width"), (Float) prop.get("height"));
        type = (String) prop.get("Type");
        properties = prop;
    }

    /**
     * @return the object's type
     */
    public final String getType() {
        return type;
    }

    public MapObject(Vector2 pos, Vector2 size, String type) {
        bounds = new Rectangle(pos.x, pos.y, size.x, size.y);
        // properties stays null here, so getProperty() returns null for every key.
        this.type = type;
    }

    public final String getProperty(String key) {
        if (properties != null) {
            // Values are cast to String, so a property stored as another type throws
            // ClassCastException.
            return (String) properties.get(key);
        }

        return null;
    }

}
