/*
 * Builds reusable scene2d actions; pulse returns one to add to an actor.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class Effects {

    /**
     * Scales the actor up by a fifth and back, count times, each pulse lasting tenths / 10 s.
     */
    public static Action pulse(int count, int tenths) {
        // Example: tenths 6 gives 0.3 s per half, so 0.6 s per pulse.
        float half = tenths / 20f;
        return Actions.repeat(count, Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, half), Actions.scaleTo(1f, 1f, half)));
    }
}
