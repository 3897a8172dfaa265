/*
 * Shows a guide board's hint while the player overlaps the board and fades it once the player
 * leaves, by passing the sensor's begin and end contacts on to its GuideBoard actor.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;

import stickman.adventure.shadow.actor.GuideBoard;

/**
 * A sensor over a guide board (px in): the guide shows while the player is inside and fades when
 * the player leaves.
 */
public class GuideBoardBody extends BrickBody {
    public GuideBoardBody(float x, float y, float w, float h) {
        type = "guide";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, true);
    }

    @Override
    public void beginContact(Contact contact) {
        // Any fixture of the player counts, sensor or not, and nothing happens when the actor is
        // not a GuideBoard.
        if (other(contact) instanceof BulletBody && actor instanceof GuideBoard) ((GuideBoard) actor).showGuide();
    }

    @Override
    public void endContact(Contact contact) {
        if (other(contact) instanceof BulletBody && actor instanceof GuideBoard) ((GuideBoard) actor).fadeoutGuide();
    }
}
