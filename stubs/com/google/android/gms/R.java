/*
 * Stand-in for the resource constants of Google Play services (the library cannot be had here); the
 * stand-in GoogleAnalytics reads no configuration from it.
 */
package com.google.android.gms;

public final class R {

    private R() {
    }

    public static final class dimen {

        public static final int place_autocomplete_button_padding = 0;

        private dimen() {
        }
    }
}
