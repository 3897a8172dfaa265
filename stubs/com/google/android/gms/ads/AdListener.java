/*
 * Stand-in for Google Mobile Ads' AdListener (the SDK cannot be had here): callbacks that do nothing
 * unless overridden; the stand-in ads never call them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
