/*
 * Turns GiftTimer's network time into the reward timestamp, mapping any non-positive reading to
 * -1.
 */
package stickman.adventure.shadow.util;

import stickman.adventure.shadow.manager.GiftTimer;

public final class DailyRewards {

    /**
     * The network time (ms) at which a gift is given, or -1 while no gift is due: while the time is
     * being fetched or the network is unreachable.
     */
    public static long getRewardTime() {
        long now = GiftTimer.getNetworkTime();
        return now > 0 ? now : -1;
    }
}
