/*
 * Makes a static sensor body for one vine segment that the player can climb.
 */
package stickman.adventure.shadow.body;

import com.badlogic.gdx.physics.box2d.BodyDef;

import stickman.adventure.shadow.world.BrickBody;

/**
 * A sensor along one vine segment (px in). The player touching it starts to climb (BulletBody
 * takes it as climbTarget).
 */
public class VineBody extends BrickBody {
    public VineBody(float x, float y, float w, float h) {
        type = "vine";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, true);
    }

    /**
     * Moves the segment so that its bottom is at y px.
     */
    public void setY(float y) {
        // height is in wu, so the centre is the bottom plus half the height. For example, y=64 px
        // and a height of 2 wu give a centre at 2 + 1 = 3 wu. x keeps its current value.
        body.setTransform(getX(), y / 32f + height * 0.5f, 0f);
    }

    @Override
    public void update(float delta) {
        followCamera();
    }
}
