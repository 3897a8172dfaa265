/*
 * Splashes the water actor wherever a solid body enters, and marks the player as in water and hurt
 * if it was in its normal state.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import stickman.adventure.shadow.actor.WaterActor;

/**
 * The water of a WaterActor (px in): whatever falls in splashes, and a live player drowns.
 */
public class WaterBody extends SensorBody {
    public WaterBody(float x, float y, float w, float h) {
        super(x, y, w, h);
        type = "water";
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture other = otherFixture(contact);
        // Sensor fixtures, such as the player's foot sensor, cause no splash. The splash position
        // is the entering body's centre x, turned into pixels by multiplying by 32.
        if (other.isSensor() || !(actor instanceof WaterActor)) return;
        ((WaterActor) actor).splash(other.getBody().getPosition().x * 32f);
        BrickBody wrapper = of(other);
        // A player in any other state still splashes but is not flagged.
        if (wrapper instanceof BulletBody && ((BulletBody) wrapper).state == BulletBody.State.NORMAL) {
            ((BulletBody) wrapper).inWater = true;
            ((BulletBody) wrapper).hurt = true;
        }
    }
}
