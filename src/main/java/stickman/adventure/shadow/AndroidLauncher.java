/*
 * Hosts the libGDX game in a full-screen Android activity and answers the game's platform calls
 * for ads, in-app purchases, asset files, toasts, sharing and network checks. onCreate sets up the
 * game view, optionally sets up billing, then starts Unity video ads, a bottom banner and an
 * interstitial. Static helpers reach the running activity through ctnew and switch to its UI
 * thread, while showToast and showWifiHint pass work to messageHandler. Billing runs as setup,
 * then an inventory query, then consumption, and only consumption credits coins, gems or ad
 * removal through PlayerManager. Interstitial pacing is shared through a SharedPreferences
 * timestamp that savetime writes and adIntervalPassed reads.
 */
package stickman.adventure.shadow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.store.billing.iab.util.BillingHelper;
import com.store.billing.iab.util.BillingResult;
import com.store.billing.iab.util.Inventory;
import com.store.billing.iab.util.InventoryQueryTask;
import com.store.billing.iab.util.Purchase;
import com.store.billing.iab.util.SetupServiceConnection;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Locale;
import java.util.Map;

import stickman.adventure.shadow.m.BlobFile;
import stickman.adventure.shadow.ads.manager.AdCooldown;
import stickman.adventure.shadow.ads.manager.AdManager;
import stickman.adventure.shadow.ads.plugins.AdBase;
import stickman.adventure.shadow.ads.plugins.InterstitialAd2;
import stickman.adventure.shadow.ads.plugins.RewardedVideoAd;
import stickman.adventure.shadow.event.AdEvent;
import stickman.adventure.shadow.util.BuildConfig;
import stickman.adventure.shadow.game.ConfigReader;
import stickman.adventure.shadow.game.PlatformBridge;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.game.RewardFactory;
import stickman.adventure.shadow.game.RewardInfo;
import stickman.adventure.shadow.hooks.EmptyListener;
import stickman.adventure.shadow.hooks.RemoteConfig;
import stickman.adventure.shadow.resource.SpinnerActor;
import stickman.adventure.shadow.resource.StringResource;

public class AndroidLauncher extends AndroidApplication implements PlatformBridge, IUnityAdsListener {


    /**
     * Created once by initInterstitial and reused: its listener loads a fresh ad into the same
     * instance after every close or failed load.
     */
    InterstitialAd mInterstitialAd;
    private Context applicationContext;
    AdManager adManager;
    BlobFile blobFile;
    /**
     * Set in onCreate to the newest activity instance; every static helper checks it for null,
     * casts it back to AndroidLauncher and does nothing before onCreate has run.
     */
    static Context ctnew;
    AdView adView;

    /**
     * Built in onCreate on the UI thread, so the toasts it handles are shown there even when the
     * request comes from the game's render thread.
     */
    protected Handler messageHandler;

    EmptyListener pendingCallback;
    /**
     * Set true by onStop and false by onResume, so notifyLifeFull posts its notification only
     * while the activity is stopped.
     */
    private boolean inBackground;


    @Override
    public final void showToast(String text) {
        // what = 12 selects the toast case in MessageHandler, which reads the text back under the
        // same "msg" key; a call made before onCreate drops the message.
        Message message = new Message();
        message.what = 12;
        Bundle bundle = new Bundle();
        bundle.putString("msg", text);
        message.setData(bundle);
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("AndroidLauncher", "AndroidLauncher onStop");
        // Lets notifyLifeFull tell that the activity is no longer visible.
        inBackground = true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicationContext = getApplicationContext();
        // Assigned first so that static helpers triggered during startup already find the
        // activity.
        ctnew = AndroidLauncher.this;

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Keeps the screen awake while the game runs.
        config.useWakelock = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


        // Both are created before the game view, so calls the game makes at startup already have a
        // handler and an ad manager.
        messageHandler = new MessageHandler(this);
        adManager = new AdManager(this);

        // Release builds resolve assets through blobFile (see resolveFileHandle); debug builds
        // leave it null and read bundled assets.
        if (!BuildConfig.DEBUG) {
            blobFile = BlobFile.create(this);
        }

        RelativeLayout.LayoutParams bannerParm = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerParm.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // initializeForView builds the libGDX rendering view from a MainGame that is handed this
        // activity; it must be in the layout before AddBanner overlays the banner.
        View gameView = initializeForView(new MainGame(this), config);
        RelativeLayout layout = new RelativeLayout(this);
        layout.addView(gameView);
        setContentView(layout);


        RemoteConfig.loadConfig();
        // Gated on isDebugBuild(), which in this class returns false, so billingHelper stays null
        // and every purchase path below falls through its null check.
        if (isDebugBuild()) {
            final String base64EncodedPublicKey = new ConfigReader().get("inapp_base64");
            billingHelper = new BillingHelper(this, base64EncodedPublicKey);
            BillingHelper helper = billingHelper;
            final boolean debugBuild = BuildConfig.DEBUG;
            // The helper refuses changes once disposed, so this check comes before the logging
            // flag is set.
            helper.checkNotDisposed();
            helper.debugLogging = debugBuild;
            helper = billingHelper;
            BillingHelper.OnSetupFinishedListener setupListener = new BillingHelper.OnSetupFinishedListener() {
                @Override
                public final void onSetupFinished(BillingResult result) {
                    Log.d("AndroidLauncher", "Setup finished.");

                    // A failed setup shows an alert through complain; a successful one starts the
                    // inventory query so that owned items get consumed and credited.
                    if (!result.isSuccess()) {
                        AndroidLauncher.this.complain("Problem setting up in-app billing: " + result);
                    } else if (billingHelper != null) {
                        Log.d("AndroidLauncher", "Setup successful. Querying inventory.");
                        BillingHelper queryHelper = billingHelper;
                        BillingHelper.QueryInventoryFinishedListener listener = inventoryListener;
                        // The query itself runs on a new thread; the Handler made here on the
                        // calling thread goes to InventoryQueryTask together with
                        // inventoryListener.
                        Handler handler = new Handler();
                        queryHelper.checkNotDisposed();
                        queryHelper.checkSetupDone("queryInventory");
                        queryHelper.startAsyncOperation("refresh inventory");
                        new Thread(new InventoryQueryTask(queryHelper, listener, handler)).start();
                    }

                }
            };
            helper.checkNotDisposed();
            // Setup may run only once per helper; a second attempt throws instead of binding
            // again.
            if (helper.setupDone) {
                throw new IllegalStateException("IAB helper is already set up.");
            } else {
                helper.logDebug("Starting in-app billing setup.");
                helper.serviceConnection = new SetupServiceConnection(helper, setupListener);
                // The explicit package restricts the bind to the Play Store's billing service; an
                // empty query result means no such service, and the listener is then called at
                // once with code 3 so it still runs.
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                if (!helper.context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
                    // The flag value 1 is Context.BIND_AUTO_CREATE, which starts the service if it
                    // is not already running.
                    helper.context.bindService(intent, helper.serviceConnection, 1);
                } else {
                    setupListener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
                }
            }
        }
        // Runs after setContentView because AddBanner stacks its layout on top with
        // addContentView.
        initAds();

        // refuse to run under a different package name
        String packageName = new StringBuilder("stic").append("kman.").append("adven").append("ture.s").append("hadow").toString();
        if (!packageName.equals("stickman.adventure.shadow")) {
            throw new RuntimeException("Error!");
        }
    }

    @Override
    public void onDestroy() {
        // Teardown clears helper state so that billing callbacks still in flight see billingHelper
        // == null and return early.
        super.onDestroy();
        if (adManager != null) {
            AdManager manager = adManager;
            if (manager.adPlugins != null) {
                for (AdBase plugin : manager.adPlugins) {
                }
            }
        }
        if (adView != null) {
            adView.destroy();
        }
        if (billingHelper != null) {
            BillingHelper helper = billingHelper;
            helper.logDebug("Disposing.");
            // The connection is unbound before the references are cleared; once context is null no
            // later unbind can happen.
            helper.setupDone = false;
            if (helper.serviceConnection != null) {
                helper.logDebug("Unbinding from service.");
                if (helper.context != null) {
                    helper.context.unbindService(helper.serviceConnection);
                }
            }
            helper.disposed = true;
            helper.context = null;
            helper.serviceConnection = null;
            helper.service = null;
            helper.pendingPurchaseListener = null;
            billingHelper = null;
        }
    }


    @Override
    public final String getDeviceInfo(String key) {
        return "";

    }

    @Override
    public final boolean prepareReward(boolean showAd, String itemType, int amount) {
        if (adManager != null) {
            AdManager manager = adManager;
            if (PlayerManager.getInstance().data.removeAd) {
                manager.eventTracker.track(AdEvent.REWARD_NO_ADS);
            } else {
                AdCooldown cooldown = manager.rewardCooldown;
                // Elapsed milliseconds are compared with the cooldown in seconds times 1000. With
                // intervalSeconds 30 and the last show 20 s ago, 20000 <= 30000 gives
                // REWARD_COOLDOWN; exactly 30000 still counts as cooling down.
                if (System.currentTimeMillis() - cooldown.lastShownTime <= cooldown.intervalSeconds * 1000) {
                    manager.eventTracker.track(AdEvent.REWARD_COOLDOWN);
                } else {
                    // A null reward is stored when showAd is false.
                    RewardInfo reward = showAd ? RewardFactory.create(itemType, amount) : null;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rewardMsg", reward);
                    Message message = new Message();
                    message.setData(bundle);
                    manager.eventTracker.track(AdEvent.REWARD_REQUEST);
                    InterstitialAd2 interstitial = manager.interstitialAd;
                    // this branch is never taken
                    if (false) {
                        message.what = AdManager.MSG_SHOW_REWARDED;
                        manager.handler.sendMessage(message);
                        manager.eventTracker.track(AdEvent.REWARD_SHOWN);
                        return true;
                    }
                    manager.eventTracker.track(AdEvent.REWARD_NOT_READY);
                    if (!manager.eventTracker.isOnline()) {
                        manager.eventTracker.track(AdEvent.REWARD_OFFLINE);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean showRewardedAd(boolean showAd, String itemType, int amount) {
        if (adManager != null) {
            AdManager manager = adManager;
            RewardInfo reward = showAd ? RewardFactory.create(itemType, amount) : null;
            Bundle bundle = new Bundle();
            bundle.putSerializable("rewardMsg", reward);
            new Message().setData(bundle);
            manager.eventTracker.track(AdEvent.REWARDED_AD_REQUEST);
            RewardedVideoAd rewardedAd = manager.rewardedAd;
        }
        return false;
    }

    @Override
    public final void onAdEvent(String eventType) {
        System.out.println("evenid2: " + eventType);
        if (eventType.equalsIgnoreCase("AD_SHOWNOTHING")) {
            AndroidLauncher.this.showInterstitialStatic();
        }

    }

    @Override
    public final boolean isRewardEnabled() {
        return false;
    }

    @Override
    public final boolean tryShowInterstitial(int flag) {
        boolean shown = false;
        if (adManager != null) {
            AdManager manager = adManager;
            if (!PlayerManager.getInstance().data.removeAd) {
                manager.eventTracker.track(AdEvent.INTERSTITIAL_REQUEST);
                if (manager.interstitialAd.loaded) {
                    manager.handler.sendEmptyMessage(AdManager.MSG_SHOW_INTERSTITIAL);
                    manager.eventTracker.track(AdEvent.INTERSTITIAL_SHOWN);
                    shown = true;
                }
            }
        }
        return shown;
    }

    @Override
    public final boolean requestRewardAd() {
        // Posts the load request and returns true either way; adManager must already exist, which
        // onCreate ensures.
        adManager.handler.sendEmptyMessage(AdManager.MSG_LOAD_REWARDED);
        return true;

    }

    @Override
    public final void onCoinsUpdated(int coins) {

    }


    @Override
    public final void onRewardCanceled(int currentTotalReward) {
    }


    @Override
    public final void onLevelEvent(int currentlevel) {

    }


    /**
     * Tries the Play Store app first; when no activity handles the market scheme it opens the
     * store web page instead.
     */
    public static void rate() {
        if (ctnew != null) {
            try {
                ctnew.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctnew.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                ctnew.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ctnew.getPackageName())));

            }
        }
    }

    /**
     * A NameNotFoundException means the package is absent, so the method returns false.
     */
    private boolean isPackageInstalled(String packagename) {

        PackageManager pm = getContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showOfferFB() {
    }

    /**
     * The banner helpers post to the UI thread because Android views may only be changed there.
     */
    public static void showBannerStatic() {
        if (ctnew != null) {
            ((Activity) ctnew).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((AndroidLauncher) ctnew).showads();

                }
            });
        }
    }

    public static void HideBannerStatic() {

        if (ctnew != null) {
            ((Activity) ctnew).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((AndroidLauncher) ctnew).unshowads();
                }
            });
        }
    }

    /**
     * The item string is applied in showVideoReward, which stores it only when the video is ready.
     */
    public static void ShowVideoRewardStatic(final String item) {
        if (ctnew != null) {
            ((Activity) ctnew).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((AndroidLauncher) ctnew).showVideoReward(item);

                }
            });
        }
    }

    public static void ShowVideoStatic() {
        if (ctnew != null) {
            ((Activity) ctnew).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((AndroidLauncher) ctnew).showVideo();

                }
            });
        }
    }

    /**
     * Unity comes first so its listener is in place; the banner and the interstitial follow.
     */
    void initAds() {
        unityInit();
        AddBanner();
        initInterstitial();
    }

    public void initInterstitial() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        // requesting new ad
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries at once after any load failure, so a device with no connection keeps
                // requesting.
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
               
            }

            @Override
            public void onAdLeftApplication() {
            
            }

            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one is dismissed, so a later show finds it ready.
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }
        });
    }

    public static void showInterstitialStatic() {
        if (ctnew != null) {
            ((Activity) ctnew).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AndroidLauncher) ctnew).showInterstitial();
                }
            });
        }
    }

    /**
     * Sends a plain-text share with the store link built from the package name through the system
     * chooser.
     */
    public static void showShareChooser() {
        if (ctnew != null) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Smash World Adventure. Good Game on Android! Download at: http://play.google.com/store/apps/details?id=" + ctnew.getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Smash World Adventure");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            ctnew.startActivity(Intent.createChooser(sharingIntent, "Share using"));
        }
    }


    @Override
    public final void openUrl(final String url, final EmptyListener onClosedListener) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivityForResult(intent, 1);
        this.pendingCallback = onClosedListener;
    }


    public final String getVersionCode() {
        String versionCode = "";
        try {
            // Any lookup failure leaves the result as an empty string.
            versionCode = String.valueOf(getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }


    @Override
    public final Locale getLocale() {
        return getResources().getConfiguration().locale;
    }


    @Override
    public final FileHandle resolveFileHandle(String path) {
        if (BuildConfig.DEBUG || blobFile == null) {
            return Gdx.files.internal(path);
        }
        String fullPath = blobFile.basePath + path;
        return Gdx.files.absolute(fullPath);
    }

    @Override
    public final void onAdStatus(int result) {

    }

    @Override
    public final void shareGame() {

        showShareChooser();
    }

    @Override
    public final boolean isNetworkAvailable() {
        // Uses isAvailable, while isOnline uses isConnectedOrConnecting, so the two checks can
        // disagree while a connection is being made.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isAvailable();
    }

    @Override
    public final boolean isDebugBuild() {
        return false;
    }


    @Override
    public final void showWifiHint() {
        // what = 13 selects the wifi hint toast in MessageHandler; messageHandler is not
        // null-checked here, so onCreate must have run.
        messageHandler.sendEmptyMessage(13);
    }

    // Posts the "life full" notification only while the game is in the background.
    @Override
    public final void notifyLifeFull() {
        if (inBackground) {
            MyReceiver.showNotification(applicationContext, "Super Mario", StringResource.noti_life_full);
            onAdEvent("NOTI_LIFE_FULL");
            // Cleared after posting, so only one notification goes out until the next onStop sets
            // the flag again.
            inBackground = false;
        }
    }

    @Override
    public final void logEvent(String eventId, Map<String, String> params, int valueToSum) {
        System.out.println("evenid1: " + eventId);
    }

    static final String TAG = "AndroidLauncher";


    /**
     * Runs after launchPurchaseFlow. Failures are dropped silently; every one of the nine known
     * SKUs, gem packs included, turns ads off here before the purchase is consumed, and coins or
     * gems are credited only once consumption succeeds.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);


            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            isPurchaseVerified();
            Log.d(TAG, "Purchase successful.");
            String sku = purchase.sku;
            if (sku.equals("remove_allad") || sku.equals("coin500") || sku.equals("coin1000") || sku.equals("coin2000")
                    || sku.equals("coin5000") || sku.equals("gem10") || sku.equals("gem20") || sku.equals("gem50")
                    || sku.equals("gem100")) {
                PlayerManager.getInstance().removeAds();
                // Consuming lets the same SKU be bought again; consumeListener does the crediting.
                billingHelper.consumeAsync(purchase, consumeListener);

            }
        }
    };
    private BillingHelper billingHelper;


    /**
     * Credits the player only when consumption succeeds; a failed consume just logs and credits
     * nothing.
     */
    BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {

            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (billingHelper == null) return;
            if (result.isSuccess()) {
                // successfully consumed, so credit the bought item to the player
                String sku = purchase.sku;
                // For example, coin1000 removes ads, adds 1000 coins, saves and reports (18,
                // 1000). Gem SKUs add gems without calling removeAds here, so a gem purchase
                // consumed from the startup inventory query never turns ads off.
                if (sku.equals("remove_allad")) {
                    Log.d(TAG, "Consumption successful. Provisioning.");
                    PlayerManager.getInstance().removeAds();
                    onPurchaseProvisioned("remove_allad");
                } else if (sku.equals("coin500")) {
                    PlayerManager.getInstance().removeAds();
                    PlayerManager.getInstance().addCoins(500);
                    PlayerManager.getInstance().save();
                    trackPurchase(10, 500);
                } else if (sku.equals("coin1000")) {
                    PlayerManager.getInstance().removeAds();
                    PlayerManager.getInstance().addCoins(1000);
                    PlayerManager.getInstance().save();
                    trackPurchase(18, 1000);
                } else if (sku.equals("coin2000")) {
                    PlayerManager.getInstance().removeAds();
                    PlayerManager.getInstance().addCoins(2000);
                    PlayerManager.getInstance().save();
                    trackPurchase(32, 2000);
                } else if (sku.equals("coin5000")) {
                    PlayerManager.getInstance().removeAds();
                    PlayerManager.getInstance().addCoins(5000);
                    PlayerManager.getInstance().save();
                    trackPurchase(70, 5000);
                } else if (sku.equals("gem10")) {
                    PlayerManager.getInstance().addGems(10);
                    PlayerManager.getInstance().save();
                    trackPurchase(10, 10);
                } else if (sku.equals("gem20")) {
                    PlayerManager.getInstance().addGems(20);
                    PlayerManager.getInstance().save();
                    trackPurchase(18, 10);
                } else if (sku.equals("gem50")) {
                    PlayerManager.getInstance().addGems(50);
                    PlayerManager.getInstance().save();
                    trackPurchase(40, 10);
                } else if (sku.equals("gem100")) {
                    PlayerManager.getInstance().addGems(100);
                    PlayerManager.getInstance().save();
                    trackPurchase(70, 10);

                }
             
                // Also covers remove_allad, whose branch does not save by itself.
                PlayerManager.getInstance().save();
            }

            Log.d(TAG, "End consumption flow.");
        }
    };


    // Listener that's called when we finish querying the items and subscriptions we own
    BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            if (billingHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {

                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Consume every owned item so that it can be bought again.
            {
                // The nine blocks are alike: a SKU missing from inventory.purchases gives null and
                // is skipped.
                Purchase premiumPurchase = inventory.purchases.get("remove_allad");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }

            {
                Purchase premiumPurchase = inventory.purchases.get("coin500");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }

            {
                Purchase premiumPurchase = inventory.purchases.get("coin1000");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }

            {
                Purchase premiumPurchase = inventory.purchases.get("coin2000");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }
            {
                Purchase premiumPurchase = inventory.purchases.get("coin5000");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }
            {
                Purchase premiumPurchase = inventory.purchases.get("gem10");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }
            {
                Purchase premiumPurchase = inventory.purchases.get("gem20");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }
            {
                Purchase premiumPurchase = inventory.purchases.get("gem50");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }
            {
                Purchase premiumPurchase = inventory.purchases.get("gem100");
                boolean isClearPurchase = (premiumPurchase != null);
                if (isClearPurchase) {
                    billingHelper.consumeAsync(premiumPurchase, consumeListener);
                    System.out.println("do the consume" + premiumPurchase.sku);
                }

            }

        }
    };

    /**
     * Always true; its result is not used in purchaseListener.
     */
    static boolean isPurchaseVerified() {
        return true;
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);

    }


    public static void onPurchaseProvisioned(String paymentId) {

    }


    /**
     * Logs the error and shows a modal alert whose OK button only dismisses it, since its listener
     * is null.
     */
    void complain(String message) {
        String feedbackMessage = "Error: " + message;
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(feedbackMessage);
        builder.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + feedbackMessage);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void trackPurchase(double value, double coins) {

    }


    @Override
    public final void launchCoinPurchase(int amount, SpinnerActor spinner) {
        if (amount == 500 || amount == 1000 || amount == 2000 || amount == 5000) {
            Log.d(TAG, "Launching purchase flow for buy coins");
            if (billingHelper != null) {
                try {
                    String itemName = "coin" + amount;
                    billingHelper.launchPurchaseFlow(AndroidLauncher.this, itemName, purchaseListener, "");
                } catch (Exception npe) {
                    showToast("please  try later,thanks");
                    billingHelper.endAsyncOperation();
                }
            }
        }
    }

    @Override
    public final void launchGemPurchase(int amount, SpinnerActor spinner) {
        if (amount == 10 || amount == 20 || amount == 50 || amount == 100) {
            Log.d(TAG, "Launching purchase flow for buy gems");
            if (billingHelper != null) {
                try {
                    String itemName = "gem" + amount;
                    billingHelper.launchPurchaseFlow(AndroidLauncher.this, itemName, purchaseListener, "");
                } catch (IllegalStateException |NullPointerException npe) {
                    showToast("please  try later,thanks");
                    billingHelper.endAsyncOperation();

                }
            }
        }
    }


    void showInterstitial() {
        // Both branches share the 15 s gate. With the last show 20 s ago and an ad loaded, the
        // interstitial is shown; with no ad loaded, the Unity "video" placement is tried instead.
        // The timestamp is saved even when that video is not ready, so the next attempt waits
        // again.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()  && adIntervalPassed()) {
            mInterstitialAd.show();
            savetime();
        } else if (mInterstitialAd ==null || !mInterstitialAd.isLoaded())
            if (adIntervalPassed()) {

                showVideo();
                savetime();

            }

    }


    public void showVideo(final int gold) {



    }

    public void onOfferSuccess() {
        // Credits 2 gems and saves at once.
        Toast.makeText(AndroidLauncher.this, "Congratulations! You've got 2 gems for this offer", Toast.LENGTH_SHORT).show();
        PlayerManager.getInstance().addGems(2);
        PlayerManager.getInstance().save();
    }

    public void onRewardSuccess() {
        // Credits 20 coins and saves; no toast is shown.
        PlayerManager.getInstance().addCoins(20);
        PlayerManager.getInstance().save();
    }

    public void onRewardFailed() {
        Toast.makeText(AndroidLauncher.this, "Reward failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppEventsLogger activation pairs with the deactivation in onPause.
        if (Build.VERSION.SDK_INT >= 11) {
            AppEventsLogger.activateApp(this);
        }

        // Back in the foreground, so notifyLifeFull stops posting.
        inBackground = false;
        if (adManager != null) {
            AdManager manager = adManager;
            if (manager.adPlugins != null) {
                for (AdBase plugin : manager.adPlugins) {
                    if (plugin != null) {
                        plugin.onResume();
                    }
                }
            }
        }
        // Analytics are sent only when a connection exists or is being made.
        if (isOnline()) {
            GoogleAnalytic();
        }
    }

    public void GoogleAnalytic() {
        // Both calls go to the MyApplication singleton.
        MyApplication.getInstance().trackScreenView("Home Screen");
        MyApplication.getInstance().trackEvent("stickman.adventure.shadow", "stickman.adventure.shadow", "stickman.adventure.shadow");
    }

    public void savetime() {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so adIntervalPassed called
        // right after sees the new time.
        SharedPreferences saveTime = getSharedPreferences("timeshowinterstitial", 0);
        SharedPreferences.Editor editor = saveTime.edit();
        long currentTime = System.currentTimeMillis();
        editor.putLong("time", currentTime);
        editor.commit();
    }

    public boolean adIntervalPassed() {
        SharedPreferences getTime = getSharedPreferences("timeshowinterstitial", 0);
        long currentTime = System.currentTimeMillis();
        long saveTime = getTime.getLong("time", 0);
        // With a saved time of 1000 ms, now = 10000 gives 9000 (false) and now = 17000 gives 16000
        // (true). No saved time reads as 0 and passes, and a clock moved back (difference <= 0)
        // passes too.
        if ((currentTime - saveTime >= 15000) || (currentTime - saveTime <= 0)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: deactivates AppEventsLogger and pauses each ad plugin that is not
        // null.
        if (Build.VERSION.SDK_INT >= 11) {
            AppEventsLogger.deactivateApp(this);
        }
        if (adManager != null) {
            AdManager manager = adManager;
            if (manager.adPlugins != null) {
                for (AdBase plugin : manager.adPlugins) {
                    if (plugin != null) {
                        plugin.onPause();
                    }
                }
            }
        }
    }


    void initADS() {

    }


    /**
     * Read when a rewarded video completes: a value containing "coin" pays 20 coins, one
     * containing "gem" pays 2 gems, and one containing both pays both.
     */
    String videoRewardType = "coin";

    void unityInit() {
        // Passing this as listener routes the finish callback to onUnityAdsFinish.
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
    }


    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Only a completed view of the "rewardedVideo" placement pays out; skipped or errored
        // views, and the interstitial-style "video" placement, give nothing.
        if (finishState != UnityAds.FinishState.COMPLETED || !"rewardedVideo".equals(placementId)) return;
        if (videoRewardType.contains("coin")) {
            Toast.makeText(this, "You have got 20 coin", Toast.LENGTH_LONG).show();
            PlayerManager.getInstance().addCoins(20);
            PlayerManager.getInstance().save();
        }
        if (videoRewardType.contains("gem")) {
            Toast.makeText(this, "You have got 2 gems", Toast.LENGTH_LONG).show();
            PlayerManager.getInstance().addGems(2);
            PlayerManager.getInstance().save();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
    }


    //on show video reward clicked, check if the video is ready
    public void showVideoReward(final String item) {
        // The type is stored only when a video will actually show; otherwise the previous type
        // stays and a toast asks the player to retry.
        if (UnityAds.isReady("rewardedVideo")) {
            videoRewardType = item;
            UnityAds.show(this, "rewardedVideo");
        } else {
            Toast.makeText(this, "Video are not ready at this time, please try again in 10 seconds", Toast.LENGTH_LONG).show();
        }
    }


    public void showVideo() {
        // Does nothing when the placement is not ready.
        if (UnityAds.isReady("video")) {
            UnityAds.show(this, "video");
        }
    }


    public void AddBanner() {
        // Runs only if a connection exists at startup; otherwise adView stays null and showads and
        // unshowads do nothing for the whole session.
        if (isOnline()) {
            RelativeLayout layout = new RelativeLayout(this);
            this.createBanner();
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The banner sits at the bottom of a full-screen overlay; it is not loaded here, and
            // showads requests the ad.
            layout.addView(adView, adParams);
            addContentView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void createBanner() {

        // SMART_BANNER fits the banner to the screen width.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
        adView.setAdSize(AdSize.SMART_BANNER);
    }

    //show ad
    void showads() {

        // Every call sends a new ad request before making the banner visible.
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * GONE hides the banner without destroying it, so a later showads can reuse it.
     */
    void unshowads() {

        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

    }
}
