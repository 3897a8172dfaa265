/*
 * Builds scene2d actions that move an actor vertically and end where it started, because every
 * upward moveBy is paired with an equal downward one.
 */
package stickman.adventure.shadow.core;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Small scene2d effects.
 */
public final class ActionFactory {

    /** The map's "upDown" property a,b,c: same as createLoopAction(a, b, c). */
    public static Action createUpDownAction(int amplitude, int count, int duration) {
        return createLoopAction(amplitude, count, duration);
    }

    /**
     * Moves up by amplitude and back down in duration seconds, count times; -1 repeats forever.
     */
    public static Action createLoopAction(float amplitude, int count, float duration) {
        // For example, amplitude 10, duration 2 and count 3 give three cycles, each rising 10 in 1
        // s and falling 10 in 1 s, with sine easing. A count of -1 is RepeatAction.FOREVER.
        return Actions.repeat(count, Actions.sequence(
                Actions.moveBy(0, amplitude, duration / 2, Interpolation.sine),
                Actions.moveBy(0, -amplitude, duration / 2, Interpolation.sine)));
    }

    /** A stamp landing: the actor jolts down by amplitude and back, count times. */
    public static Action stamp(float amplitude, int count) {
        // Each jolt lasts 0.1 s in total, so count 3 takes 0.3 s with no easing.
        return Actions.repeat(count, Actions.sequence(
                Actions.moveBy(0, -amplitude, 0.05f), Actions.moveBy(0, amplitude, 0.05f)));
    }
}
