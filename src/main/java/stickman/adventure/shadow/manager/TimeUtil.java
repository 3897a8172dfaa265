/*
 * Defines numeric constants for time units.
 */
package stickman.adventure.shadow.manager;

public final class TimeUtil {

    /** Units of a time span, numbered from 1 = days. */
    public static final class Unit {
        public static final int DAY = 1;
    }
}
