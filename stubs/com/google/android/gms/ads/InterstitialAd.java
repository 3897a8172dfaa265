/*
 * Stand-in for Google Mobile Ads' InterstitialAd (the SDK cannot be had here): no ad ever loads,
 * isLoaded() stays false and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, whereas the SDK's isLoaded turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
