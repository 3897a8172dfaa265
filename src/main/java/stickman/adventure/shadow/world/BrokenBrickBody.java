/*
 * Models a falling brick as a dynamic, non-rotating sensor. It leaves the world when it drops
 * below y -2, or when beginContact meets a player bullet body or a solid, non-dynamic fixture.
 * Both paths go through vanish, whose gone flag makes sure the removal is queued only once.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

/**
 * A falling brick (px in): it hurts the player it lands on and vanishes on the first ground or
 * player it meets, or below the screen.
 */
public class BrokenBrickBody extends BrickBody {
    private boolean gone;

    public BrokenBrickBody(float x, float y, float w, float h) {
        type = "trap";
        box(BodyDef.BodyType.DynamicBody, x, y, w, h, true);
        body.setFixedRotation(true);
    }

    public float getPositionX() {
        return getX();
    }

    public float getPositionY() {
        return getY();
    }

    @Override
    public void update(float delta) {
        // The limit is -2 wu, which is below the bottom of the world.
        if (getY() < -2f) vanish();
    }

    private void vanish() {
        if (gone) return;
        gone = true;
        // Box2D does not allow bodies to be destroyed during a step or a contact callback, so the
        // actor is deactivated and the body destroyed after the step.
        PhysicsWorld.post(() -> {
            if (actor != null) actor.requestActive(false);
            destroy();
        });
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture other = otherFixture(contact);
        // Once gone is set, later contacts in the same step change nothing.
        if (gone) return;
        if (of(other) instanceof BulletBody) {
            struck(contact, false);
            vanish();
        } else if (!other.isSensor() && other.getBody().getType() != BodyDef.BodyType.DynamicBody) {
            vanish();
        }
    }
}
