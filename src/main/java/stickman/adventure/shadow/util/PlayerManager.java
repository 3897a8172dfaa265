/*
 * Keeps one shared profile. getInstance reads the first line of the local save file into Data,
 * callers change Data through the add, use and life methods, and save() rewrites the whole line.
 * ScheduleThread is an inner class working on its enclosing manager's Data, and it takes LOCK for
 * each change it makes. newInstance builds a separate manager that can load a line without
 * touching the shared one.
 */
package stickman.adventure.shadow.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

import stickman.adventure.shadow.game.PlatformBridge;

/**
 * The player's profile: coins, gems, lives, stored items and the ad-free flag. The whole record is
 * saved as one line of "key=value;" pairs on the first line of the internal file ".playdbnew",
 * which MyReceiver also reads at boot.
 */
public final class PlayerManager {

    /** Lives when full; the map and the HUD draw a single heart. */
    public static final float MAX_LIFE = 1f;
    /** Seconds for an empty life to refill. */
    public static final int LIFE_REFILL_SECONDS = 30 * 60;

    /**
     * Both getInstance and save resolve this with Gdx.files.local, so reads and writes use the
     * same file.
     */
    public static final String FILE_NAME = ".playdbnew";

    /**
     * Static, so this one lock is common to every PlayerManager, shared or not.
     */
    public static final Object LOCK = new Object();

    private static PlayerManager instance;

    public final Data data = new Data();

    public ScheduleThread scheduleThread;

    public static class Data {
        public int coins;
        public int gems;
        public float life = MAX_LIFE;
        public boolean removeAd;
        /** Time (ms) the current play session started. */
        public long lastOpenTimeNode;
        /** Seconds played since lastOpenTimeNode. */
        public long thisplaySecond;
        /** Stored items by key: "burger", "ball", "cola", "speedboots". */
        public final Map<String, Integer> items = new HashMap<String, Integer>();
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = newInstance();
            FileHandle file = Gdx.files.local(FILE_NAME);
            String firstLine = null;
            if (file.exists()) {
                // Only the text before the first newline is parsed. An existing empty file gives
                // "", which load treats as having no pairs.
                firstLine = file.readString("UTF-8").split("\n", 2)[0];
            }
            instance.load(firstLine);
        }
        return instance;
    }

    /** A fresh profile that is not the shared instance (MyReceiver reads the save with it). */
    public static PlayerManager newInstance() {
        return new PlayerManager();
    }

    /**
     * Reads a line written by save(); null or unknown keys leave the defaults.
     */
    public void load(String firstLine) {
        if (firstLine == null) {
            return;
        }
        // Example: "coins=10;gems=2;item.cola=3;" sets coins to 10, gems to 2 and item "cola" to
        // 3; pieces with no '=' are skipped.
        for (String pair : firstLine.trim().split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.equals("coins")) {
                // A malformed number throws NumberFormatException out of load, keeping the pairs
                // already applied.
                data.coins = Integer.parseInt(value);
            } else if (key.equals("gems")) {
                data.gems = Integer.parseInt(value);
            } else if (key.equals("life")) {
                data.life = Float.parseFloat(value);
            } else if (key.equals("removeAd")) {
                data.removeAd = Boolean.parseBoolean(value);
            } else if (key.equals("lastOpenTimeNode")) {
                data.lastOpenTimeNode = Long.parseLong(value);
            } else if (key.equals("thisplaySecond")) {
                data.thisplaySecond = Long.parseLong(value);
            } else if (key.startsWith("item.")) {
                // Drops the 5-character "item." prefix that save writes.
                data.items.put(key.substring(5), Integer.parseInt(value));
            }
        }
    }

    public void save() {
        StringBuilder line = new StringBuilder();
        line.append("coins=").append(data.coins).append(';');
        line.append("gems=").append(data.gems).append(';');
        line.append("life=").append(data.life).append(';');
        line.append("removeAd=").append(data.removeAd).append(';');
        line.append("lastOpenTimeNode=").append(data.lastOpenTimeNode).append(';');
        line.append("thisplaySecond=").append(data.thisplaySecond).append(';');
        for (Map.Entry<String, Integer> item : data.items.entrySet()) {
            line.append("item.").append(item.getKey()).append('=').append(item.getValue()).append(';');
        }
        // The newline ends the first line, which is the only line getInstance reads back.
        line.append('\n');
        // append false replaces the file, so keys no longer in data disappear.
        Gdx.files.local(FILE_NAME).writeString(line.toString(), false, "UTF-8");
    }

    public void addCoins(int amount) {
        data.coins += amount;
    }

    public void addGems(int amount) {
        data.gems += amount;
    }

    public void removeAds() {
        data.removeAd = true;
    }

    public int getItemCount(String key) {
        Integer count = data.items.get(key);
        // A missing key counts as 0, so addItem on a new key stores 1.
        return count == null ? 0 : count;
    }

    public void addItem(String key) {
        data.items.put(key, getItemCount(key) + 1);
    }

    public void useItem(String key) {
        data.items.put(key, getItemCount(key) - 1);
    }

    /** Fills the lives again. */
    public void restoreLife() {
        data.life = MAX_LIFE;
    }

    /** Spends a life to play on after dying. */
    public void revive() {
        // With MAX_LIFE at 1, a full life drops to 0 and the schedule thread refills it.
        data.life -= 1;
    }

    /** Spends a life to start a level. */
    public void useLife() {
        data.life -= 1;
    }

    /**
     * Once a second: counts the seconds of this session and refills lives by 1 per
     * LIFE_REFILL_SECONDS. When they become full the platform is told (it notifies the player
     * only while the game is in the background).
     */
    public class ScheduleThread extends Thread {

        public ScheduleThread() {
            // As a daemon, this thread does not keep the JVM running when the game exits.
            setDaemon(true);
        }

        @Override
        public void run() {
            synchronized (LOCK) {
                // Each start of the thread begins a new count of played seconds.
                data.thisplaySecond = 0;
            }
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread for good; a new ScheduleThread is needed to
                    // resume counting.
                    return;
                }
                boolean becameFull = false;
                synchronized (LOCK) {
                    data.thisplaySecond++;
                    if (data.life < MAX_LIFE) {
                        // Adds 1/1800 of a life per tick, capped at MAX_LIFE, so from 0 the life
                        // is full after about 1800 ticks, roughly half an hour.
                        data.life = Math.min(MAX_LIFE, data.life + 1f / LIFE_REFILL_SECONDS);
                        // True only on the tick that reaches MAX_LIFE, because a full life skips
                        // this branch, so the platform is told once per refill.
                        becameFull = data.life >= MAX_LIFE;
                    }
                }
                // The bridge is called after LOCK is released, so the platform call does not hold
                // the lock.
                PlatformBridge bridge = AssetLocator.getInstance().platformBridge;
                if (becameFull && bridge != null) {
                    bridge.notifyLifeFull();
                }
            }
        }
    }
}
