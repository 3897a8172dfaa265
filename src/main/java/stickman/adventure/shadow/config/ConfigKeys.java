/*
 * Holds the string keys RemoteConfig looks up. Changing a value breaks the lookup of that setting,
 * because the string must match the key stored in the remote config.
 */
package stickman.adventure.shadow.config;

/**
 * Names of the remote config values RemoteConfig reads through AssetLocator.getString.
 */
public final class ConfigKeys {

    public static final String firstSourceKey = "first_source";
    public static final String secondSourceKey = "second_source";
    public static final String thirdSourceKey = "third_source";
    public static final String fourthSourceKey = "fourth_source";
    public static final String firstUrlKey = "first_url";
    public static final String primaryUrlKey = "primary_url";
    public static final String secondUrlKey = "second_url";
    public static final String fourthUrlKey = "fourth_url";
}
