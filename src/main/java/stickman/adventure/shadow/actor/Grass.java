/*
 * Static brick with empty preSolve and beginContact overrides, so contacts with grass run no
 * handling of their own in these callbacks.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.physics.MapObject;

public class Grass extends StaticBrick {

    public Grass(MapObject mapObject) {
        super(mapObject);
    }

    @Override
    public void preSolve(Contact contact, Fixture myFixture, Fixture otherFixture) {
    }

    @Override
    public void beginContact(Contact contact, Fixture myFixture, Fixture otherFixture) {
    }
}
