/*
 * Turns the spider into a boss that keeps swinging but takes twelve counted hits, each followed by
 * one second of immunity, before it falls like a normal spider.
 */
package stickman.adventure.shadow.world;

import stickman.adventure.shadow.actor.SpiderKing;

/**
 * The boss spider (212 x 146 px). Each stomp or axe takes one of its 12 health, unless it is
 * still defending from the last hit; at 0 it falls.
 */
public class SpiderKingBody extends SpiderBody {
    public float health = 12f;
    /**
     * Above 0 the boss is immune; it counts down to 0 after each hit.
     */
    public float defenceTime;

    public SpiderKingBody(float x, float y, float w, float h) {
        super(x, y, w, h, 212f, 146f);
        type = "spiderKing";
    }

    @Override
    public void update(float delta) {
        // Counts down by the frame time and stops at 0. With hits at 0 s and 0.5 s, only the first
        // costs health.
        if (defenceTime > 0f) defenceTime = Math.max(0f, defenceTime - delta);
        move();
    }

    @Override
    protected void hit() {
        if (defenceTime > 0f) return;
        health -= 1f;
        defenceTime = 1f;
        // Only the twelfth counted hit triggers the fall; earlier ones just lower health and start
        // the immunity.
        if (health <= 0f) {
            if (actor instanceof SpiderKing) ((SpiderKing) actor).requestFall();
            fall();
        }
    }
}
