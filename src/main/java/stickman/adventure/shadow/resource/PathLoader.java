/*
 * Reads each properties file through AssetLocator and writes every key's value into the public
 * static String field of the same name on the target class. The three load methods differ only in
 * the table class and the file.
 */
package stickman.adventure.shadow.resource;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import stickman.adventure.shadow.util.AssetLocator;

/**
 * Fills the name tables TexturePath, AnimationPath and StringResource from the "key=value" files
 * in "path/" (UTF-8), one public static field per key.
 */
public final class PathLoader {

    public static void loadTexturePathByLocal() {
        load(TexturePath.class, "path/TexturePath.properties");
    }

    public static void loadAnimationByLocal() {
        load(AnimationPath.class, "path/AnimationPath.properties");
    }

    public static void loadStringResouceByLocal() {
        load(StringResource.class, "path/StringResource.properties");
    }

    private static void load(Class<?> table, String path) {
        Properties values = new Properties();
        try {
            // The reader is always closed, even when parsing fails. Any IOException becomes a
            // RuntimeException naming the path, so a missing file stops loading.
            Reader reader = AssetLocator.getInstance().getFile(path).reader("UTF-8");
            try {
                values.load(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path, e);
        }
        for (String key : values.stringPropertyNames()) {
            try {
                // getField finds public fields only, and null as the target assumes a static
                // field.
                table.getField(key).set(null, values.getProperty(key));
            } catch (NoSuchFieldException e) {
                // An unknown key is printed and skipped, so the rest of the file still loads.
                System.out.println("PathLoader: no field " + key + " in " + table.getSimpleName());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
