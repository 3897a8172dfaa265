/*
 * Models a cactus as a kinematic sensor 40 px wide, centred on the area it is given. update
 * reverses its velocity at the limits set by setLimits, and getPartPosition stacks part centres up
 * from its bottom edge. Any contact goes to struck.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

/**
 * A stacked cactus (px in, 40 px wide): a sensor pacing between its left and right limits (wu)
 * that hurts the player on touch.
 */
public class CactusBody extends BrickBody {
    private static final float SPEED = 1.5f;
    private final int parts;
    private final Vector2 part = new Vector2();
    private float left, right;

    public CactusBody(float x, float y, float w, float h) {
        type = "cactus";
        // Offsetting by w/2 - 20 centres the 40 px box on the area: with x 100 and w 64 its left
        // edge is at 112.
        box(BodyDef.BodyType.KinematicBody, x + w * 0.5f - 20f, y, 40f, h, true);
        // One part per full 33 px plus one: a height of 100 px gives 4 parts.
        parts = (int) (h / 33f) + 1;
        body.setLinearVelocity(SPEED, 0f);
    }

    public void setLimits(float left, float right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Centre of part i in wu: body balls of 33 px from the bottom up, then the arm, then the
     * 38 px head.
     */
    public Vector2 getPartPosition(int i) {
        // bottom is the body's lower edge in px: the centre times 32 minus half the height (height
        // in wu times 16).
        float bottom = getY() * 32f - height * 16f;
        // The last part is the 38 px head, so its centre is 19 px above its start rather than
        // 16.5.
        float centre = i < parts - 1 ? 33f * i + 16.5f : 33f * i + 19f;
        return part.set(getX(), (bottom + centre) / 32f);
    }

    @Override
    public void update(float delta) {
        followCamera();
        // The velocity turns only while moving outward past a limit, so a body beyond a limit is
        // not flipped again every step.
        if (getX() >= right && body.getLinearVelocity().x > 0f) body.setLinearVelocity(-SPEED, 0f);
        else if (getX() <= left && body.getLinearVelocity().x < 0f) body.setLinearVelocity(SPEED, 0f);
    }

    @Override
    public void beginContact(Contact contact) {
        struck(contact, false);
    }
}
