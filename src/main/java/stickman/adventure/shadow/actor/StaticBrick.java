/*
 * Places a tile whose contact callbacks do nothing; act and draw defer to TileActor.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.physics.MapObject;

public class StaticBrick extends TileActor {

    public StaticBrick(MapObject object) {
        super(object);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void preSolve(Contact contact, Fixture me, Fixture other) {

    }

    @Override
    public void beginContact(Contact contact, Fixture me, Fixture other) {

    }

    @Override
    public void reset() {
    }
}
