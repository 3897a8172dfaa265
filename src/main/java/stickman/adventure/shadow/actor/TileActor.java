/*
 * Holds the MapObject it was built from and stretches that object's region over its px rectangle
 * when drawing. It leaves the contact callbacks and reset to subclasses; act adds nothing beyond
 * GameActor.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.physics.MapObject;

/**
 * A map tile with a Type. It draws its own tile picture; its tile body (MapObject.body) hands it
 * the contacts as (contact, own fixture, other fixture).
 */
public abstract class TileActor extends GameActor {
    protected MapObject tile;

    public TileActor(MapObject mapObject) {
        super(mapObject);
        tile = mapObject;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A tile without a region draws nothing.
        if (tile.region != null) {
            batch.draw(tile.region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }

    public abstract void beginContact(Contact contact, Fixture me, Fixture other);

    public abstract void preSolve(Contact contact, Fixture me, Fixture other);

    public abstract void reset();
}
