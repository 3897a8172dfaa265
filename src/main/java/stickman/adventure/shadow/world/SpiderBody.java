/*
 * Moves a spider as a kinematic sensor between two heights, starting at the top and heading down
 * at speed 2. Its map bounds are turned into world units by dividing by 32, with the body centred
 * across the bounds. An accepted strike asks the Spider actor to fall, then posts a switch to a
 * dynamic, spinning body, after which move stops steering it.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

import stickman.adventure.shadow.actor.Spider;

/**
 * A spider on its string: a sensor moving up and down inside its map bounds (px), at the top at
 * first. A stomp or an axe makes it fall, spinning, out of the level.
 */
public class SpiderBody extends BrickBody {
    private static final float SPEED = 2f;
    private final float top, bottom;
    protected boolean falling;

    public SpiderBody(float x, float y, float w, float h) {
        this(x, y, w, h, 60f, 45f);
    }

    /**
     * A body of bw x bh px, centred across the bounds.
     */
    protected SpiderBody(float x, float y, float w, float h, float bw, float bh) {
        type = "spider";
        // Worked example with y 64, h 320 and bh 45: bottom is 86.5 / 32 = 2.70 and top is 361.5 /
        // 32 = 11.30. If the bounds were lower than the body, max would keep top equal to bottom.
        top = Math.max((y + h - bh * 0.5f) / 32f, (y + bh * 0.5f) / 32f);
        bottom = (y + bh * 0.5f) / 32f;
        // Here the centre and size are passed already divided by 32.
        boxAt(BodyDef.BodyType.KinematicBody, (x + w * 0.5f) / 32f, top, bw / 32f, bh / 32f, true);
        body.setLinearVelocity(0f, -SPEED);
    }

    /**
     * Signed vertical speed.
     */
    public float getSpeed() {
        return body == null ? 0f : body.getLinearVelocity().y;
    }

    @Override
    public void update(float delta) {
        followCamera();
        move();
    }

    protected void move() {
        if (falling || body == null) return;
        // Reverses only at a bound while heading outward, so a spider a little past the bottom is
        // not flipped back and forth each step.
        if (getSpeed() <= 0f && getY() <= bottom) body.setLinearVelocity(0f, SPEED);
        else if (getSpeed() >= 0f && getY() >= top) body.setLinearVelocity(0f, -SPEED);
    }

    @Override
    public void beginContact(Contact contact) {
        // falling is checked first, so a falling spider takes no further hits.
        if (!falling && struck(contact, true)) hit();
    }

    protected void hit() {
        if (actor instanceof Spider) ((Spider) actor).requestFall();
        fall();
    }

    protected void fall() {
        // Set at once so move and beginContact stop before the posted type change has run.
        falling = true;
        PhysicsWorld.post(() -> {
            if (body == null) return;
            // Once dynamic, gravity pulls the body down and the angular speed of 3 spins it.
            body.setType(BodyDef.BodyType.DynamicBody);
            body.setAngularVelocity(3f);
        });
    }
}
