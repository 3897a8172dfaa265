/*
 * Creates the interstitial and rewarded plugins and keeps them in adPlugins so launcher lifecycle
 * calls can reach both. Game code asks for ads by sending messages to handler. Because handler
 * runs on the main looper, every show and load happens on the Android UI thread whatever thread
 * sent the message. Only a rewarded ad that actually started updates rewardCooldown.
 */
package stickman.adventure.shadow.ads.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stickman.adventure.shadow.AndroidLauncher;
import stickman.adventure.shadow.ads.plugins.AdBase;
import stickman.adventure.shadow.ads.plugins.InterstitialAd2;
import stickman.adventure.shadow.ads.plugins.RewardedVideoAd;
import stickman.adventure.shadow.game.RewardInfo;

/**
 * Owns the ad plugins, the rewarded-ad cooldown and the ad event tracker; its handler shows and loads
 * ads on the main thread.
 */
public final class AdManager {

    /**
     * These are the msg.what codes handleMessage switches on; any other code is ignored.
     */
    public static final int MSG_SHOW_INTERSTITIAL = 41;
    public static final int MSG_SHOW_REWARDED = 42;
    public static final int MSG_LOAD_REWARDED = 45;

    final AndroidLauncher launcher;
    public final List<AdBase> adPlugins = new ArrayList<>();
    public final EventTracker eventTracker = new EventTracker();
    /** At most one rewarded ad per 15 s, like the launcher's interstitials. */
    public final AdCooldown rewardCooldown = new AdCooldown(15);
    public final InterstitialAd2 interstitialAd;
    public final RewardedVideoAd rewardedAd;

    /**
     * interstitialAd and rewardedAd are assigned in the constructor after this handler exists, so
     * they are only used once a message is dispatched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_INTERSTITIAL:
                    interstitialAd.show();
                    break;
                case MSG_SHOW_REWARDED:
                    // The sender must put a RewardInfo in the message bundle under "rewardMsg". A
                    // missing value skips the show silently.
                    RewardInfo reward = (RewardInfo) msg.getData().getSerializable("rewardMsg");
                    if (reward != null && rewardedAd.show(reward)) {
                        // The cooldown is stamped only when show returned true, so a video that
                        // was not ready does not start a cooldown.
                        rewardCooldown.lastShownTime = System.currentTimeMillis();
                    }
                    break;
                case MSG_LOAD_REWARDED:
                    rewardedAd.load();
                    break;
            }
        }
    };

    public AdManager(AndroidLauncher launcher) {
        this.launcher = launcher;
        interstitialAd = new InterstitialAd2(launcher);
        rewardedAd = new RewardedVideoAd(launcher);
        adPlugins.add(interstitialAd);
        adPlugins.add(rewardedAd);
        // Only the interstitial is requested up front; the rewarded plugin just polls Unity's
        // readiness when MSG_LOAD_REWARDED arrives.
        interstitialAd.load();
    }

    /**
     * Logs ad events through the launcher.
     */
    public final class EventTracker {

        public void track(String eventId) {
            // Every tracked event carries no parameters and the value 1.
            launcher.logEvent(eventId, Collections.<String, String>emptyMap(), 1);
        }

        public boolean isOnline() {
            return launcher.isOnline();
        }
    }
}
