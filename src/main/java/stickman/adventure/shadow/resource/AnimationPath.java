/*
 * Public static string slots that PathLoader fills by reflection from
 * path/AnimationPath.properties.
 */
package stickman.adventure.shadow.resource;

/**
 * Animation descriptors by name, filled by PathLoader; null until then.
 */
public class AnimationPath {

	/**
	 * Each field name must match a key in that file. A renamed field stays null and the loader
	 * only prints the unknown key. The values are the descriptors that
	 * NewAssetsManager.getAnimation parses.
	 */
	public static String axeHit;

	public static String baseball;

	public static String brickShine;

	public static String cannotPlayButtonOut;

	public static String coinBlink;

	public static String flySnail;

	public static String hornet;

	public static String lightOnButtonEffect;

	public static String mapMaxDown;

	public static String mapMaxLeft;

	public static String mapMaxRight;

	public static String mapMaxUp;

	public static String maxBlink;

	public static String pickCoinEffect;

	public static String playButtonOut;

	public static String reviveHead;

	public static String smartShell;

	public static String smartSnail;

	public static String spearShine;

	public static String spider;

	public static String spiderKing;

	public static String spineWorm;

	public static String spring;

	public static String swamp;

	public static String waterDrop;
}
