/*
 * Stand-in for the Facebook SDK's AppEventsLogger (the SDK cannot be had here): logs nothing.
 */
package com.facebook.appevents;

import android.content.Context;

/**
 * activateApp and deactivateApp do nothing here, unlike the SDK, which logs app activation events.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
