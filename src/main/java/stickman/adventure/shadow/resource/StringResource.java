/*
 * Holds game texts as public static strings shared across the game; flags and counts are kept as
 * text too, so readers must parse them.
 */
package stickman.adventure.shadow.resource;

/**
 * Texts by name, filled by PathLoader; null until then.
 */
public class StringResource {

	public static String noti_longtimenosee;

	public static String noti_life_full;

	public static String wifi_hint;

	/** "true" shows the world selector on the map. */
	public static String worldmapSelect;

	/** The number of levels, as text. */
	public static String maxLevel;
}
