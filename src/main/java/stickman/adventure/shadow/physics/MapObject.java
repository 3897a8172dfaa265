package stickman.adventure.shadow.physics;

import com.badlogic.gdx.math.k;
import com.badlogic.gdx.math.l;

import stickman.adventure.shadow.body.MapBody;

/**
 * Generic object within the map
 */
public class MapObject {
    public com.badlogic.gdx.graphics.g2d.h region;

    /**
     * The type of the object
     */
    protected String type;

    /**
     * Bounding box of this object
     */
    public k bounds;

    /**
     * Properties for the object
     */
    public com.badlogic.gdx.d.g properties;

    public MapBody map;

    /**
     * Basic Constructor
     */
    public MapObject(l pos, l size, com.badlogic.gdx.d.g prop) {
        // prop must not be null. Its "Type" entry must be a String or absent, or the cast throws.
        bounds = new k(pos.d, pos.e, size.d, size.e);
        properties = prop;

        type = (String) prop.b("Type");

    }

    public MapObject(com.badlogic.gdx.graphics.g2d.h region, l pos, l size, com.badlogic.gdx.d.g prop) {
        this(pos, size, prop);
        this.region = region;
    }

    public MapObject(com.badlogic.gdx.d.b.e mapTile, k bounds) {
        com.badlogic.gdx.d.g prop = mapTile.e();
        type = (String) prop.b("Type");
        this.bounds = bounds;
        properties = prop;
        this.region = mapTile.b();
    }

    public MapObject(com.badlogic.gdx.d.e rectangle) {
        com.badlogic.gdx.d.g prop = rectangle.c;
        // The x, y, width and height entries must be Float. A null one throws when unboxed.
        bounds = new k((Float) prop.b("x"), (Float) prop.b("y"), (Float) prop.b("width"), (Float) prop.b("height"));
        type = (String) prop.b("Type");
        properties = prop;
    }

    /**
     * @return the object's type
     */
    public final String getType() {
        return type;
    }

    /**
     * No properties are set here, so getProperty returns null for every key.
     */
    public MapObject(l pos, l size, String type) {
        bounds = new k(pos.d, pos.e, size.d, size.e);
        this.type = type;
    }

    /**
     * Returns null when the object was built without properties. Values are cast to String.
     */
    public final String getProperty(String key) {
        if (properties != null) {
            return (String) properties.b(key);
        }

        return null;
    }

}
