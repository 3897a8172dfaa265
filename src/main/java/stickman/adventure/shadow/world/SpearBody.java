/*
 * Holds a static sensor that hurts on contact through struck. It also keeps the direction a spear
 * points, which setDirection never lets become null.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

/**
 * A spear trap (type "trap"): a sensor over its bounds (px in) that hurts the player.
 */
public class SpearBody extends BrickBody {
    /**
     * Up, Down, Left or Right; null counts as Up.
     */
    public String direction = "Up";

    public SpearBody(float x, float y, float w, float h) {
        type = "trap";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, true);
    }

    public void setDirection(String direction) {
        // null becomes Up, so anything reading direction always gets a string.
        this.direction = direction == null ? "Up" : direction;
    }

    @Override
    public void update(float delta) {
        // Nothing else changes per step; the trap only follows the camera.
        followCamera();
    }

    @Override
    public void beginContact(Contact contact) {
        struck(contact, false);
    }
}
