/*
 * Stand-in for Google Analytics' Tracker (the SDK cannot be had here): sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    /**
     * Sends no hit, unlike the SDK.
     */
    public void send(Map<String, String> params) {
    }
}
