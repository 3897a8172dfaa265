/*
 * Lets each task pick its own delay and interval when it is handed a libGDX Timer.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.utils.Timer;

/**
 * A timer task that chooses its own schedule on the timer it is given.
 */
public abstract class Task extends Timer.Task {

    public abstract void schedule(Timer timer);
}
