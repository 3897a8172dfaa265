/*
 * Holds one shared locator whose public platformBridge field is the game's only route to the
 * platform. Each method tests that field at call time. Calls made before it is set fall back to
 * internal files, return false or null, or do nothing, and nothing is queued for later. Sign-in
 * state lives only in this object's memory.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stickman.adventure.shadow.event.AdEvent;
import stickman.adventure.shadow.game.PlatformBridge;
import stickman.adventure.shadow.hooks.EmptyListener;

/**
 * The game's way to the platform: files, events, ads, toasts and links go to the PlatformBridge
 * MainGame puts here. Without a bridge files come from Gdx.files.internal and the rest does
 * nothing.
 */
public final class AssetLocator {

    private static AssetLocator instance;

    /**
     * Assigned from outside and read without locking; every use below re-checks it for null.
     */
    public PlatformBridge platformBridge;

    private boolean signedIn;

    /**
     * Synchronized so two threads asking at the same time cannot create two locators.
     */
    public static synchronized AssetLocator getInstance() {
        if (instance == null) {
            instance = new AssetLocator();
        }
        return instance;
    }

    public FileHandle getFile(String path) {
        if (platformBridge != null) {
            return platformBridge.resolveFileHandle(path);
        }
        return Gdx.files.internal(path);
    }

    /** The platform value for the key; null without a bridge. */
    public String getString(String key) {
        return platformBridge != null ? platformBridge.getDeviceInfo(key) : null;
    }

    public void request(String url, EmptyListener listener) {
        if (platformBridge != null) {
            platformBridge.openUrl(url, listener);
        }
    }

    /**
     * Logs with no parameters and a value of 1.
     */
    public void logEvent(String eventId) {
        logEvent(eventId, Collections.<String, String>emptyMap(), 1);
    }

    public void logEvent(String eventId, Map<String, String> params, int valueToSum) {
        if (platformBridge != null) {
            platformBridge.logEvent(eventId, params, valueToSum);
        }
    }

    /** Logs a failed level. */
    public void logEvent(int level) {
        // Wraps the level number as the single "level" parameter of a LEVEL_FAIL event counted
        // once.
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", String.valueOf(level));
        logEvent(AdEvent.LEVEL_FAIL, params, 1);
    }

    public void showAd(int flag) {
        if (platformBridge != null) {
            platformBridge.tryShowInterstitial(flag);
        }
    }

    /**
     * showAd and itemType are not read; this reaches the same tryShowInterstitial call as
     * showAd(int).
     */
    public void showInterstitial(boolean showAd, String itemType, int flag) {
        if (platformBridge != null) {
            platformBridge.tryShowInterstitial(flag);
        }
    }

    /** The banner is hidden by AndroidLauncher itself; nothing to do here. */
    public void hideAd() {
    }

    /**
     * Both status checks report false without a bridge.
     */
    public boolean isVideoReady() {
        return platformBridge != null && platformBridge.isRewardEnabled();
    }

    public boolean isWifiConnected() {
        return platformBridge != null && platformBridge.isNetworkAvailable();
    }

    public void showToast(String text) {
        if (platformBridge != null) {
            platformBridge.showToast(text);
        }
    }

    public void showVideo(boolean showAd, String itemType, int amount) {
        if (platformBridge != null) {
            platformBridge.showRewardedAd(showAd, itemType, amount);
        }
    }

    public void playLevelComplete(int level) {
        if (platformBridge != null) {
            platformBridge.onLevelEvent(level);
        }
    }

    /** No platform service keeps the level; GameData saves it. */
    public void saveUserLevel(int level) {
    }

    /** No billing service here. */
    public boolean isBillingSupported() {
        return false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /** No sign-in service here: the player counts as signed in at once. */
    public void signIn() {
        // Kept only in this field, so a new process starts signed out until this is called again.
        signedIn = true;
    }
}
