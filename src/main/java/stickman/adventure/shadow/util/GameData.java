/*
 * Loads the save once, in getInstance, into the mutable Data and Player objects. Callers change
 * those objects directly and then persist them with save(). Lists and maps are flattened to
 * comma-joined text, "id," and "id=stars,", with a trailing comma that load skips. The level
 * helpers count ten levels per world, so world w starts at level w * 10 + 1.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Progress save: current world, unlocked levels, stars and the map position, kept in the libGDX
 * preferences "gamedata". Levels are counted ten per world, level ids starting at 1.
 */
public final class GameData {

    private static GameData instance;

    public final Data data = new Data();
    public final Player player = new Player();

    public static class Data {
        /** Index of the current world, as text. */
        public String playmapOrder = "0";
        /** Map node Max stands on; null for the first level of the map. */
        public String maxStandPosName;
        /** Highest level finished, as text. */
        public String userLevel = "0";
        /** Ids of the unlocked levels, as text; a new game has level 1. */
        public List<String> unlockLevels = new ArrayList<String>();
        /** Level id to stars, both as text. */
        public Map<String, String> levelStarMap = new HashMap<String, String>();
    }

    public static class Player {
        public boolean worldUnlocked;
    }

    public static synchronized GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
            // load runs once, on the fresh instance, so its lists start empty and are only
            // appended to.
            instance.load();
        }
        return instance;
    }

    private static Preferences prefs() {
        return Gdx.app.getPreferences("gamedata");
    }

    private void load() {
        Preferences prefs = prefs();
        data.playmapOrder = prefs.getString("playmapOrder", "0");
        data.maxStandPosName = prefs.contains("maxStandPosName") ? prefs.getString("maxStandPosName") : null;
        data.userLevel = prefs.getString("userLevel", "0");
        // A save with no unlockLevels key yields just "1". The trailing comma that save writes
        // leaves an empty piece, which is dropped.
        for (String id : prefs.getString("unlockLevels", "1").split(",")) {
            if (id.length() > 0) {
                data.unlockLevels.add(id);
            }
        }
        for (String pair : prefs.getString("levelStarMap", "").split(",")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pieces with no '=' or with an empty id, such as the empty piece after
            // the last comma.
            if (eq > 0) {
                data.levelStarMap.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        player.worldUnlocked = prefs.getBoolean("worldUnlocked", false);
    }

    public void save() {
        Preferences prefs = prefs();
        prefs.putString("playmapOrder", data.playmapOrder);
        if (data.maxStandPosName != null) {
            prefs.putString("maxStandPosName", data.maxStandPosName);
        } else {
            // Removing the key makes the next load see contains() as false and restore null.
            prefs.remove("maxStandPosName");
        }
        prefs.putString("userLevel", data.userLevel);
        StringBuilder ids = new StringBuilder();
        for (String id : data.unlockLevels) {
            ids.append(id).append(',');
        }
        prefs.putString("unlockLevels", ids.toString());
        StringBuilder stars = new StringBuilder();
        for (Map.Entry<String, String> entry : data.levelStarMap.entrySet()) {
            stars.append(entry.getKey()).append('=').append(entry.getValue()).append(',');
        }
        prefs.putString("levelStarMap", stars.toString());
        prefs.putBoolean("worldUnlocked", player.worldUnlocked);
        // Nothing reaches storage until flush, so every change to data needs a save() call to
        // last.
        prefs.flush();
    }

    public int getCurrentWorld() {
        // Unlike getMaxLevel, this has no check, so a non-numeric playmapOrder makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(data.playmapOrder);
    }

    /** A world is unlocked when its first level is. */
    public boolean isWorldUnlocked(int world) {
        // World 0 checks "1"; world 2 checks "21".
        return data.unlockLevels.contains(String.valueOf(world * 10 + 1));
    }

    /** The highest level finished. */
    public int getMaxLevel() {
        return NumberUtils.isNumeric(data.userLevel) ? Integer.parseInt(data.userLevel) : 0;
    }

    /** The highest unlocked level. */
    public int getUnlockedLevel() {
        // Non-numeric ids are skipped, and with none left the result is 0. Example: ids 1, 11, 2
        // give 11.
        int max = 0;
        for (String id : data.unlockLevels) {
            if (NumberUtils.isNumeric(id)) {
                max = Math.max(max, Integer.parseInt(id));
            }
        }
        return max;
    }

    public void unlockLevel(int level) {
        String id = String.valueOf(level);
        // Keeps ids unique; the change stays in memory until save().
        if (!data.unlockLevels.contains(id)) {
            data.unlockLevels.add(id);
        }
    }

    /** Unlocks the level and saves at once. */
    public void saveUnlockedLevel(int level) {
        unlockLevel(level);
        save();
    }
}
