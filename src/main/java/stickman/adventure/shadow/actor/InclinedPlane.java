/*
 * A static brick whose beginContact and preSolve are overridden with empty bodies, so contacts
 * with it run no per-contact logic of its own.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.physics.MapObject;

public class InclinedPlane extends StaticBrick {

    public InclinedPlane(MapObject item) {
        super(item);
    }

    @Override
    public void beginContact(Contact contact, Fixture myFixture, Fixture otherFixture) {

    }

    @Override
    public void preSolve(Contact contact, Fixture myFixture, Fixture otherFixture) {

    }
}
