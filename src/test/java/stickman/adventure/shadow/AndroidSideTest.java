/*
 * Runs the Android launcher under Robolectric and checks each platform duty through its visible
 * effects: toasts read from ShadowToast, the notification posted under id 99999, activities and
 * services recorded by the shadows, and values saved in files and preferences. Each test starts
 * the game through GameHarness. It then either drives the libGDX stages by tapping named actors or
 * calls the launcher's hooks directly. The static helpers set up network state and saved play
 * data, and run the main looper so posted work has taken effect before any assertion.
 */
package stickman.adventure.shadow;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

import stickman.adventure.shadow.hooks.EmptyListener;
import stickman.adventure.shadow.hooks.RemoteConfig;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.StringResource;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.stage.BoardStage;
import stickman.adventure.shadow.stage.HUDStage;
import stickman.adventure.shadow.stage.RateStage;
import stickman.adventure.shadow.stage.StackStage;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.PlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Android side of the launcher: toasts, notifications, intents, ads and platform answers. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest {

    /**
     * One hour in milliseconds, used to date saved play times.
     */
    private static final long HOUR = 3600000L;
    /**
     * Store address that the share text and the rate prompt's web fallback must contain.
     */
    private static final String PLAY_URL = "http://play.google.com/store/apps/details?id=stickman.adventure.shadow";

    private static Application app() {
        // Robolectric's application, shared by every helper that reaches a system service or a
        // file.
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs all messages posted to the main looper; toasts and broadcasts take effect only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Notification notification() {
        // Returns null when nothing has been posted under that id, which the silent cases assert.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(99999);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as online; null active network info means no network at
        // all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Asserts a notification with this title and text that opens the game. */
    private static void assertOpensGame(Notification n, String title, String text) {
        assertNotNull("no notification", n);
        // Guards against a null expected text, since assertEquals(null, null) would pass even if
        // the string table was never loaded.
        assertNotNull(text);
        assertEquals(title, shadowOf(n).getContentTitle());
        assertEquals(text, shadowOf(n).getContentText());
        // Tapping the notification must reopen AndroidLauncher, checked through the intent saved
        // in its PendingIntent.
        assertEquals(AndroidLauncher.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static void tapCentred(GameHarness game, String name) {
        // Looks the actor up by name in the top stage; a missing name fails with a
        // NullPointerException.
        StackStage stage = game.top();
        Actor actor = stage.getRoot().findActor(name);
        // Taps at the actor's left edge and half its height, since getX and getY give its lower
        // left corner.
        game.tapStage(stage, actor.getX(), actor.getY() + actor.getHeight() / 2);
    }

    /** 5.1: showToast → msg 12 → toast of the text; showWifiHint → msg 13 → toast of wifi_hint. */
    @Test
    public void toastsShowTextAndWifiHint() {
        GameHarness.start();
        // showToast goes through a main-looper message, so the toast appears only after idle.
        AssetLocator.getInstance().showToast("gift is coming");
        idle();
        assertEquals("gift is coming", ShadowToast.getTextOfLatestToast());
        AssetLocator.getInstance().platformBridge.showWifiHint();
        idle();
        // Makes sure the hint text was loaded before comparing it with the toast.
        assertNotNull(StringResource.wifi_hint);
        assertEquals(StringResource.wifi_hint, ShadowToast.getTextOfLatestToast());
    }

    /** 5.2: lives full → a notification only once the launcher is stopped (in the background). */
    @Test
    public void lifeFullNotifiesOnlyInBackground() {
        GameHarness game = GameHarness.start();
        game.activity.notifyLifeFull();
        // While the launcher is in the foreground, no notification is posted.
        assertNull(notification());
        game.controller.stop(); // onStop alone: onPause would wait for the GL thread
        game.activity.notifyLifeFull();
        assertOpensGame(notification(), "Super Mario", StringResource.noti_life_full);
    }

    private static void writeSave(long lastOpen, long secondsPlayed) throws Exception {
        try (OutputStream out = app().openFileOutput(".playdbnew", Context.MODE_PRIVATE)) {
            // Writes the save as semicolon-separated key=value pairs, with lastOpenTimeNode in
            // milliseconds and thisplaySecond in seconds.
            out.write(("coins=0;lastOpenTimeNode=" + lastOpen + ";thisplaySecond=" + secondsPlayed + ";\n").getBytes("UTF-8"));
        }
    }

    private static void boot() {
        // a boot starts a bare process: no game, no name table, no libGDX
        StringResource.noti_longtimenosee = null;
        Gdx.files = null;
        // The boot broadcast reaches the app's receivers through the main looper, so idle runs
        // them before the test looks for a notification.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    /** 5.3: at boot, two whole days since the last play → "Super Ted" reminder opening the game. */
    @Test
    public void bootAfterTwoIdleDaysReminds() throws Exception {
        // 49 hours ago is past two whole days of 48 hours.
        writeSave(System.currentTimeMillis() - 49 * HOUR, 0);
        boot();
        Properties names = new Properties();
        // boot cleared StringResource, so the expected text is read straight from the string table
        // in the assets.
        names.load(new InputStreamReader(app().getAssets().open("path/StringResource.properties"), "UTF-8"));
        assertOpensGame(notification(), "Super Ted", names.getProperty("noti_longtimenosee"));
    }

    /** 5.3: 47 h idle, or a long session that ended a day ago, is one whole day: no reminder. */
    @Test
    public void bootWithinTwoDaysStaysSilent() throws Exception {
        // 47 hours is still one whole day, so nothing is posted.
        writeSave(System.currentTimeMillis() - 47 * HOUR, 0);
        boot();
        assertNull(notification());
        // Last opened 72 hours ago after a 48-hour session, the play ended 72 - 48 = 24 hours ago,
        // one whole day, so again there is no reminder.
        writeSave(System.currentTimeMillis() - 72 * HOUR, 48 * 3600);
        boot();
        assertNull(notification());
    }

    /** 5.4: nothing starts NotiService; run by the system it is sticky and toasts when destroyed. */
    @Test
    public void serviceIsStartedByNothingAndToastsOnDestroy() {
        GameHarness.start().play(1);
        // After a whole frame of play, nothing has asked for a service.
        assertNull(shadowOf(app()).getNextStartedService());
        ServiceController<NotiService> service = Robolectric.buildService(NotiService.class).create();
        // Called with no intent, as when the system restarts the service; START_STICKY asks the
        // system to restart it after it is killed.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
        service.destroy();
        idle();
        // Destroying the service posts its toast, which shows after idle.
        assertEquals("LocalService Stopped", ShadowToast.getTextOfLatestToast());
    }

    /** 5.5: the map's "moreGame" → chooser "Share using" of a text with the Play URL. */
    @Test
    public void moreGameSharesPlayUrl() {
        // Thirty frames let the map stage build its actors before the tap.
        GameHarness game = GameHarness.start().frames(30);
        game.tapActor(game.top(), "moreGame");
        // The share goes out as a chooser wrapping an ACTION_SEND intent, and the inner intent is
        // read back from EXTRA_INTENT.
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(PLAY_URL));
    }

    /** 5.6: rate prompt's Yes → market:// link; without a market app the web link. */
    @Test
    public void rateOpensMarketElseWeb() {
        GameHarness game = GameHarness.start().frames(30);
        // One more frame lets the rate stage come to the top.
        game.tapActor(game.top(), "RateButton").play(1);
        assertTrue(game.describeTop(), game.top() instanceof RateStage);
        game.tapActor(game.top(), "yes");
        // Activity checks are still off here, so the market link starts even though nothing could
        // handle it.
        assertEquals("market://details?id=stickman.adventure.shadow",
                shadowOf(game.activity).getNextStartedActivity().getDataString());

        // From here on, startActivity fails for intents that no activity resolves, so the market
        // link throws and the launcher has to fall back.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_URL));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web intent makes only that fallback resolvable.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        // Called statically, the same path the Yes button takes.
        AndroidLauncher.rate();
        assertEquals(PLAY_URL, shadowOf(game.activity).getNextStartedActivity().getDataString());
    }

    /** 5.7: request(url) → ACTION_VIEW of the url started for a result. */
    @Test
    public void openUrlStartsViewForResult() {
        GameHarness game = GameHarness.start();
        AssetLocator.getInstance().request("http://example.com/store", new EmptyListener());
        ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
        // request starts the view for a result, with request code 1.
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("http://example.com/store", started.intent.getDataString());
    }

    /** 5.8: pause board (interstitial + banner) and resume: no ad, nothing started, play goes on. */
    @Test
    public void adsShowNothingAndPlayGoesOn() {
        // Online, so the ad code paths are actually tried.
        setOnline(true);
        GameHarness game = GameHarness.start().frames(30);
        // The play button is tapped at its vertical centre through tapCentred rather than
        // tapActor.
        tapCentred(game, "play button");
        game.play(1);
        assertTrue(game.describeTop(), game.top() instanceof HUDStage);
        // Pausing shows the board stage, which carries the interstitial and banner requests.
        game.tapActor(game.top(), "Pause").play(1);
        assertTrue(game.describeTop(), game.top() instanceof BoardStage);
        game.tapActor(game.top(), "resumeButton").play(1);
        assertTrue(game.describeTop(), game.top() instanceof HUDStage);
        assertEquals(PlayerController.GameState.PLAYING, PlayerController.getInstance().gameState);
        // Neither an ad activity nor anything else was started along the way.
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    /** 5.8: "AD_SHOWNOTHING" tries an ad and stamps the time; another try within 15 s does nothing. */
    @Test
    public void interstitialAtMostOncePer15Seconds() {
        GameHarness game = GameHarness.start();
        // The launcher stamps the last interstitial attempt under the key time in this preferences
        // file.
        SharedPreferences prefs = game.activity.getSharedPreferences("timeshowinterstitial", 0);
        long start = System.currentTimeMillis();
        game.activity.onAdEvent("AD_SHOWNOTHING");
        idle();
        assertTrue(prefs.getLong("time", 0) >= start);
        // Stamped 10 s ago, inside the 15 s window, so the next event must leave the stamp
        // untouched.
        prefs.edit().putLong("time", start - 10000).commit();
        game.activity.onAdEvent("AD_SHOWNOTHING");
        idle();
        assertEquals(start - 10000, prefs.getLong("time", 0));
        // Stamped 16 s ago, past the window, so the event tries again and restamps.
        prefs.edit().putLong("time", start - 16000).commit();
        game.activity.onAdEvent("AD_SHOWNOTHING");
        idle();
        assertTrue(prefs.getLong("time", 0) >= start);
    }

    /** 5.9: no video ready → toast; a finished video adds 20 coins or 2 gems and saves. */
    @Test
    public void rewardedVideo() {
        GameHarness game = GameHarness.start();
        AndroidLauncher.ShowVideoRewardStatic("coin");
        idle();
        // No ad is loaded under Robolectric, so asking for a video shows the not-ready toast.
        assertEquals("Video are not ready at this time, please try again in 10 seconds", ShadowToast.getTextOfLatestToast());
        PlayerManager.Data data = PlayerManager.getInstance().data;
        int coins = data.coins;
        int gems = data.gems;
        // A rewarded video finishing with COMPLETED grants the current reward type, coin here,
        // worth 20 coins.
        game.activity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        assertEquals(coins + 20, data.coins);
        // a skipped video, or a plain video ad, rewards nothing
        game.activity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        game.activity.onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
        assertEquals(coins + 20, data.coins);
        // After the reward type is switched directly, another completed video gives 2 gems and
        // leaves coins alone.
        game.activity.videoRewardType = "gem";
        game.activity.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        assertEquals(gems + 2, data.gems);
        assertEquals(coins + 20, data.coins);
        // The reward is saved at once, so the save file holds both new totals.
        String saved = Gdx.files.local(".playdbnew").readString("UTF-8");
        assertTrue(saved, saved.contains("coins=" + (coins + 20) + ";") && saved.contains("gems=" + (gems + 2) + ";"));
    }

    /** 5.12: the launcher answers no flag, so no config is fetched. */
    @Test
    public void remoteConfigFlagsOffFetchNothing() {
        // Clearing the loaders first means any fetch during start would show up as a non-null
        // loader.
        RemoteConfig.primaryLoader = null;
        RemoteConfig.fourthLoader = null;
        GameHarness.start();
        assertFalse(RemoteConfig.useFirstSource || RemoteConfig.useSecondSource || RemoteConfig.useThirdSource
                || RemoteConfig.useFourthSource);
        assertNull(RemoteConfig.primaryLoader);
        assertNull(RemoteConfig.fourthLoader);
    }

    /** 5.13: offline and online (screen view tracked) starts, and game events, run without a crash. */
    @Test
    public void analyticsOfflineAndOnline() {
        // Each pass starts a fresh game, offline first and then online, logs an event and plays a
        // frame on the world map.
        for (boolean online : new boolean[]{false, true}) {
            setOnline(online);
            GameHarness game = GameHarness.start();
            AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_burger");
            game.play(1);
            assertTrue(game.top() instanceof WorldMapStage);
        }
        // Robolectric created the app's own MyApplication as the application.
        assertTrue(app() instanceof MyApplication);
    }

    /** 5.14: files from the APK's assets (no blob), locale, network state, no device info, release build. */
    @Test
    public void platformAnswers() {
        GameHarness game = GameHarness.start();
        AndroidLauncher launcher = game.activity;
        // Files resolve from the APK's assets, so the bundled string table is readable through the
        // launcher.
        assertTrue(launcher.resolveFileHandle("path/StringResource.properties").readString("UTF-8").contains("wifi_hint="));
        assertEquals(launcher.getResources().getConfiguration().locale, launcher.getLocale());
        setOnline(false);
        assertFalse(launcher.isNetworkAvailable());
        setOnline(true);
        assertTrue(launcher.isNetworkAvailable());
        // Device info for that key is an empty string.
        assertEquals("", launcher.getDeviceInfo("inapp_base64"));
        // The test build runs as a release build.
        assertFalse(launcher.isDebugBuild());
    }
}
