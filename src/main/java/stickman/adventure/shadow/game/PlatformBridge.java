/*
 * Declares every service the core game needs from its host: toasts, device values, rewarded and
 * full-screen ads, analytics, URLs and sharing, network checks, locale, asset file lookup and coin
 * and gem purchases. The game calls only this interface, so each platform supplies one
 * implementation.
 */
package stickman.adventure.shadow.game;

import com.badlogic.gdx.files.FileHandle;

import java.util.Locale;
import java.util.Map;

import stickman.adventure.shadow.hooks.EmptyListener;
import stickman.adventure.shadow.resource.SpinnerActor;

/**
 * What the game asks of the platform it runs on (AndroidLauncher on Android).
 */
public interface PlatformBridge {

    void showToast(String text);

    /** The platform value for the key, "" when it has none. */
    String getDeviceInfo(String key);

    boolean prepareReward(boolean showAd, String itemType, int amount);

    boolean showRewardedAd(boolean showAd, String itemType, int amount);

    void onAdEvent(String eventType);

    boolean isRewardEnabled();

    boolean tryShowInterstitial(int flag);

    boolean requestRewardAd();

    void onCoinsUpdated(int coins);

    void onRewardCanceled(int currentTotalReward);

    void onLevelEvent(int currentlevel);

    void openUrl(String url, EmptyListener onClosedListener);

    Locale getLocale();

    /** The file the game reads for this asset path. */
    FileHandle resolveFileHandle(String path);

    void onAdStatus(int result);

    void shareGame();

    boolean isNetworkAvailable();

    boolean isDebugBuild();

    void showWifiHint();

    /** Tells the player that the lives are full again. */
    void notifyLifeFull();

    void logEvent(String eventId, Map<String, String> params, int valueToSum);

    void launchCoinPurchase(int amount, SpinnerActor spinner);

    void launchGemPurchase(int amount, SpinnerActor spinner);
}
