/*
 * Routes screen logging to AssetLocator as an event named after the screen, counted once.
 */
package stickman.adventure.shadow.util;

import java.util.Map;

public final class Analytics {

    /** Logs that a screen is shown; the stage is not used. */
    public static void logScreen(Object stage, String name, Map<String, String> params) {
        AssetLocator.getInstance().logEvent(name, params, 1);
    }
}
