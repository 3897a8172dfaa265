/*
 * StaticBrick whose beginContact and preSolve are overridden with empty bodies, so contacts with
 * it skip the parent's handling in those two callbacks.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.physics.MapObject;

public class Bridge extends StaticBrick {
   public Bridge(MapObject mapObject) {
      super(mapObject);
   }

   @Override
   public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB) {
   }

   @Override
   public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB) {
   }
}
