/*
 * Gives every level the same fixed countdown length.
 */
package stickman.adventure.shadow.physics;

/**
 * The time limit of a level.
 */
public final class TimeScale {

    /**
     * Seconds the HUD timer counts down from (0-999); every level gets 120, the time the HUD
     * shows before its first tick (HUDStage.TimeCountdown).
     */
    public static int current() {
        return 120;
    }
}
