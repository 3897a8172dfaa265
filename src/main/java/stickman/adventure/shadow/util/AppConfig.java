package stickman.adventure.shadow.util;

/**
 * Edition switches.
 */
public final class AppConfig {

    /** The full version: every world, level unlocks and gem buying. */
    public static boolean fullVersion = true;

    /** The demo edition, which drops straight into the first level. */
    public static boolean demoMode = false;
}
