/*
 * Keeps, for one kind of ad, the interval and the time it was last shown.
 */
package stickman.adventure.shadow.ads.manager;

/**
 * Least time between two ads of one kind.
 */
public final class AdCooldown {

    /** When the last ad was shown (ms), 0 for never. */
    public long lastShownTime;
    /**
     * Interval in seconds, while lastShownTime is in ms, so a comparison must convert one of them.
     */
    public long intervalSeconds;

    public AdCooldown(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
