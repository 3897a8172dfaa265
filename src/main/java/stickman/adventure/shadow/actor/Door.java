/*
 * Static brick whose preSolve and beginContact overrides are empty, so contacts with it run no
 * handling in these callbacks.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.physics.MapObject;

public class Door extends StaticBrick {

	public Door(MapObject mapObject) {
		super(mapObject);
	}

	@Override
	public void preSolve(Contact contact, Fixture me, Fixture other) {

	}

	@Override
	public void beginContact(Contact contact, Fixture me, Fixture other) {

	}
}
