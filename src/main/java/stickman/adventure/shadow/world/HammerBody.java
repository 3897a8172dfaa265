/*
 * Moves a thrown hammer as a dynamic sensor that never rotates. Its owner sets the vertical speed
 * or moves it, and the hammer switches its actor off once it drops below the level.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

/**
 * A skeleton's hammer (px in): a falling sensor thrown up that hurts the player; below the screen
 * its actor is deactivated.
 */
public class HammerBody extends BrickBody {
    public HammerBody(float x, float y, float w, float h) {
        type = "hammer";
        box(BodyDef.BodyType.DynamicBody, x, y, w, h, true);
        body.setFixedRotation(true);
    }

    public void setVelocityY(float vy) {
        // Keeps the horizontal speed and replaces only the vertical one, so a throw upward keeps
        // any sideways drift.
        body.setLinearVelocity(body.getLinearVelocity().x, vy);
    }

    public void setPosition(float x, float y) {
        // Reuses the body for a new throw; zeroing the velocity keeps speed from the last throw
        // from carrying over.
        body.setTransform(x, y, 0f);
        body.setLinearVelocity(0f, 0f);
    }

    @Override
    public void update(float delta) {
        // Below y -1 in world units the actor is asked to go inactive; the active check skips the
        // request once it has gone off.
        if (actor != null && actor.active && getY() < -1f) actor.requestActive(false);
    }

    @Override
    public void beginContact(Contact contact) {
        // Contacts while the actor is inactive are ignored, so an inactive hammer hurts nobody.
        if (actor != null && actor.active) struck(contact, false);
    }
}
