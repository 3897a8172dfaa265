/*
 * Subclasses supply only run(); the fixed one-second schedule comes from here.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.utils.Timer;

/**
 * A task that runs once a second, starting a second after it is scheduled.
 */
public abstract class ScheduledTask extends Task {

    /** Names the task in logs. */
    protected String prefix;

    @Override
    public void schedule(Timer timer) {
        // A delay of 1 s and an interval of 1 s, repeating until the task is cancelled.
        timer.scheduleTask(this, 1, 1);
    }
}
