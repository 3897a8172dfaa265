/*
 * Defines the analytics event ids as constants, and builds and sends the parameters for a failed
 * level.
 */
package stickman.adventure.shadow.event;

import java.util.HashMap;
import java.util.Map;

import stickman.adventure.shadow.util.AssetLocator;

/**
 * Ids of the analytics events the game and its ads log.
 */
public final class AdEvent {

    public static final String REPLAY = "REPLAY";
    public static final String PAUSE = "PAUSE";
    public static final String LEVEL_FAIL = "LEVEL_FAIL";

    public static final String REWARD_NO_ADS = "REWARD_NO_ADS";
    public static final String REWARD_COOLDOWN = "REWARD_COOLDOWN";
    public static final String REWARD_REQUEST = "REWARD_REQUEST";
    public static final String REWARD_SHOWN = "REWARD_SHOWN";
    public static final String REWARD_NOT_READY = "REWARD_NOT_READY";
    public static final String REWARD_OFFLINE = "REWARD_OFFLINE";
    public static final String REWARDED_AD_REQUEST = "REWARDED_AD_REQUEST";
    public static final String INTERSTITIAL_REQUEST = "INTERSTITIAL_REQUEST";
    public static final String INTERSTITIAL_SHOWN = "INTERSTITIAL_SHOWN";

    /**
     * Only static members; no instances.
     */
    private AdEvent() {
    }

    /**
     * Logs a failed level with the reason and how far the player got.
     */
    public static void logFail(int level, String reason, float progress) {
        Map<String, String> params = new HashMap<>();
        // Numbers are sent as their String.valueOf text. For example, level 3 and progress 0.5f
        // become "3" and "0.5".
        params.put("level", String.valueOf(level));
        params.put("reason", reason);
        params.put("progress", String.valueOf(progress));
        // Always logs with value 1 through the AssetLocator singleton.
        AssetLocator.getInstance().logEvent(LEVEL_FAIL, params, 1);
    }
}
