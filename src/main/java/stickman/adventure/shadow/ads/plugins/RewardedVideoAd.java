/*
 * Shows rewarded videos through Unity Ads for the single "rewardedVideo" placement. load only
 * copies Unity's readiness into loaded. show checks readiness again and hands the reward's item
 * type to the launcher, which plays the video.
 */
package stickman.adventure.shadow.ads.plugins;

import com.unity3d.ads.UnityAds;

import stickman.adventure.shadow.AndroidLauncher;
import stickman.adventure.shadow.game.RewardInfo;

/**
 * Unity Ads rewarded-video plugin. Unity fetches videos by itself once the launcher has initialized it,
 * and the launcher's Unity listener credits the reward when a video ends.
 */
public final class RewardedVideoAd extends AdBase {

    private static final String PLACEMENT = "rewardedVideo";

    private final AndroidLauncher launcher;
    public boolean loaded;

    public RewardedVideoAd(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void load() {
        loaded = UnityAds.isReady(PLACEMENT);
    }

    /** Plays a video for the reward if one is ready; false when none is. */
    public boolean show(RewardInfo reward) {
        if (!UnityAds.isReady(PLACEMENT)) {
            return false;
        }
        // Only the item type goes to the launcher; the reward's amount is not passed.
        launcher.showVideoReward(reward.itemType);
        return true;
    }
}
