/*
 * Wraps one AdMob InterstitialAd whose listener keeps loaded up to date. It also requests the next
 * ad as soon as a shown one is closed, so load is only needed for the first ad or after a failed
 * load.
 */
package stickman.adventure.shadow.ads.plugins;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob full-screen ad plugin; loaded is true while an ad is ready to show.
 */
public final class InterstitialAd2 extends AdBase {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public boolean loaded;
    private final InterstitialAd ad;

    public InterstitialAd2(Context context) {
        ad = new InterstitialAd(context);
        ad.setAdUnitId(AD_UNIT_ID);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failed load, loaded stays false until a later load() succeeds.
                loaded = false;
            }

            @Override
            public void onAdClosed() {
                load();
            }
        });
    }

    @Override
    public void load() {
        ad.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the ad if one is ready; the next one loads when it closes. */
    public void show() {
        // Checks the SDK's own isLoaded, not the loaded field. It clears loaded before showing, so
        // the field reads false until the next ad arrives.
        if (ad.isLoaded()) {
            loaded = false;
            ad.show();
        }
    }
}
