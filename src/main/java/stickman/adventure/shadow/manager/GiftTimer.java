/*
 * Holds the last network time as one shared value.
 */
package stickman.adventure.shadow.manager;

/**
 * Network time in ms, kept by MainGame's updater: 0 while it is being fetched, -1 when no server
 * answered.
 */
public final class GiftTimer {

    /**
     * volatile so that a value written by the updater's thread is seen by readers on other
     * threads; callers should treat 0 and -1 as no time.
     */
    public static volatile long networkTime;

    public static long getNetworkTime() {
        return networkTime;
    }
}
