/*
 * loadConfig reads four on/off flags and four strings from AssetLocator into static fields. It
 * then starts a ConfigLoader thread for primaryUrl when any of the first three flags is on, and
 * another for fourthUrl when the fourth flag is on. getPrimaryResult stays null until the primary
 * thread has finished, and always when it was never started.
 */
package stickman.adventure.shadow.hooks;

import stickman.adventure.shadow.config.ConfigKeys;
import stickman.adventure.shadow.util.AssetLocator;

public final class RemoteConfig {
	public static boolean useSecondSource = false;
	public static String firstUrl;
	public static boolean useThirdSource = false;
	public static boolean useFourthSource = false;
	
	public static String secondUrl;
	public static String primaryUrl;
	public static String fourthUrl;
	public static ConfigLoader primaryLoader;	
	public static ConfigLoader fourthLoader;

	public static boolean useFirstSource = false;

    /**
     * Only the text 1, after trimming, counts as on; null or any other value is off.
     */
    private static Boolean readFlag(String key) {
        String val = AssetLocator.getInstance().getString(key);
        return (val == null || !"1".equals(val.trim())) ? false : true;
    }

	/**
	 * A missing key becomes an empty string, never null.
	 */
	private static String readString(String key) {
		String val = AssetLocator.getInstance().getString(key);
		return (val != null) ? val.trim() : "";
	}
	
	public static void loadConfig(){
		useFirstSource = readFlag(ConfigKeys.firstSourceKey);
		useSecondSource = readFlag(ConfigKeys.secondSourceKey);
		useThirdSource = readFlag(ConfigKeys.thirdSourceKey);
		useFourthSource = readFlag(ConfigKeys.fourthSourceKey);
		firstUrl = readString(ConfigKeys.firstUrlKey);
		primaryUrl = readString(ConfigKeys.primaryUrlKey);
		secondUrl = readString(ConfigKeys.secondUrlKey);
		fourthUrl = readString(ConfigKeys.fourthUrlKey);
		if(useThirdSource || useFirstSource || useSecondSource){
			primaryLoader = new ConfigLoader(primaryUrl);
			primaryLoader.start();
		}
        if (useFourthSource) {
        	fourthLoader = new ConfigLoader(fourthUrl);
			fourthLoader.start();
        }
	}

	public static com.badlogic.gdx.files.FileHandle getPrimaryResult() {
		return (primaryLoader != null) ? primaryLoader.result : null;
	}
}
