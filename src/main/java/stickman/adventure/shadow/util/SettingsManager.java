/*
 * One shared instance reads the three switches from preferences when it is first created and keeps
 * them in public fields. Each setter updates its field and writes it through.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Music, sound and vibration switches, kept in the libGDX preferences "settings". All are on in a
 * new game.
 */
public final class SettingsManager {

    private static SettingsManager instance;

    public boolean musicOn;
    public boolean soundOn;
    public boolean vibrateOn;

    private final Preferences prefs;

    private SettingsManager() {
        prefs = Gdx.app.getPreferences("settings");
        // true is the default used while a key has never been stored.
        musicOn = prefs.getBoolean("musicOn", true);
        soundOn = prefs.getBoolean("soundOn", true);
        vibrateOn = prefs.getBoolean("vibrateOn", true);
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public void setMusicOn(boolean on) {
        musicOn = on;
        prefs.putBoolean("musicOn", on);
        // Flushed at once so the choice is written straight away. Assigning musicOn directly
        // changes only memory.
        prefs.flush();
    }

    public void setSoundOn(boolean on) {
        soundOn = on;
        prefs.putBoolean("soundOn", on);
        prefs.flush();
    }

    public void setVibrateOn(boolean on) {
        vibrateOn = on;
        prefs.putBoolean("vibrateOn", on);
        prefs.flush();
    }
}
