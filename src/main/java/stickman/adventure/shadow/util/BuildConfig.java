package stickman.adventure.shadow.util;

/**
 * Build switches.
 */
public final class BuildConfig {

    /** A release build: files may come from the unpacked blob, and a death offers the revive dialog. */
    public static boolean DEBUG = false;

    /** Gems are shown and can be spent. */
    public static boolean gemsEnabled = true;

    /** The item dialog has room for the gem buttons besides the video one. */
    public static boolean isLargeScreen = true;
}
