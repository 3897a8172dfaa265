/*
 * Base class for the ad-network plugins; the two lifecycle hooks do nothing unless a plugin
 * overrides them.
 */
package stickman.adventure.shadow.ads.plugins;

/**
 * An ad-network plugin owned by AdManager; the launcher passes its activity's resume and pause on.
 */
public abstract class AdBase {

    /** Asks the network for an ad. */
    public abstract void load();

    public void onResume() {
    }

    public void onPause() {
    }
}
