/*
 * Reuses the snake's walking and turning, but revives at once, so the body is active and solid
 * from the start with a speed of zero.
 */
package stickman.adventure.shadow.world;

/**
 * A skeleton (px in): a walking enemy that is in play from the start and stands still unless
 * given a speed.
 */
public class SkeletonBody extends SnakeBody {
    public SkeletonBody(float x, float y, float w, float h) {
        super(x, y, w, h);
        type = "skeleton";
        revive();
    }
}
