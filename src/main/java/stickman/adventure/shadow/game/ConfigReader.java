/*
 * Loads config.properties once, in the constructor, from the classpath next to this class, and
 * answers key lookups from that copy.
 */
package stickman.adventure.shadow.game;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads values from the config bundled with the app (config.properties beside this class).
 */
public final class ConfigReader {

    private final Properties values = new Properties();

    public ConfigReader() {
        try (InputStream in = ConfigReader.class.getResourceAsStream("config.properties")) {
            // A missing file or a failed read leaves the table empty, or holding what was read
            // before the failure, so get returns null for the missing keys.
            if (in != null) {
                values.load(in);
            }
        } catch (IOException e) {
            // no values
        }
    }

    /**
     * The value for the key, or null when the config or the key is absent.
     */
    public String get(String key) {
        return values.getProperty(key);
    }
}
