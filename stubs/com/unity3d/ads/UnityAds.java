/*
 * Stand-in for Unity Ads' UnityAds (the SDK cannot be had here): no placement is ever ready, show does
 * nothing and the listener is never called.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    /**
     * Always false here, unlike Unity Ads, which reports whether placements are ready.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }

    public enum FinishState {
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
    }
}
