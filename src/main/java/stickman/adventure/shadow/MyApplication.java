/*
 * Keeps one process-wide reference to the application object and sends screen views and events to
 * the APP tracker of AnalyticsTrackers as maps of hit parameters. onCreate must have initialized
 * AnalyticsTrackers before any track call.
 */
package stickman.adventure.shadow;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The application object: sets up the analytics trackers and sends screen views and events through
 * the app tracker.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // AnalyticsTrackers may be initialized once per process; a later application object in the
        // same process (as under a test runner) keeps the trackers already made.
        if (instance == null) {
            AnalyticsTrackers.initialize(this);
        }
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    private Tracker getTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /**
     * The screen name stays set on the tracker, so hits sent after this one, events included,
     * carry it as well.
     */
    public void trackScreenView(String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        tracker.send(hit);
    }

    public void trackEvent(String category, String action, String label) {
        // The keys are Analytics measurement-protocol parameters: the hit type, then the event
        // category, action and label.
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        hit.put("&el", label);
        getTracker().send(hit);
    }
}
