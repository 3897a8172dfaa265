/*
 * Extends StaticBrick and again overrides both contact callbacks with empty bodies, so it acts as
 * a plain brick.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.physics.MapObject;

public class Step extends StaticBrick {

    public Step(MapObject object) {
        super(object);
    }

    @Override
    public void preSolve(Contact contact, Fixture me, Fixture other) {

    }

    @Override
    public void beginContact(Contact contact, Fixture me, Fixture other) {

    }
}
