/*
 * Checks text before save code parses it, and passes other text through unchanged.
 */
package stickman.adventure.shadow.util;

public final class NumberUtils {

    /** True for a whole number in decimal digits, optionally signed. */
    public static boolean isNumeric(String str) {
        // Length is not checked, so digits beyond int range pass here and still make
        // Integer.parseInt throw.
        return str != null && str.matches("-?\\d+");
    }

    // The key is hidden on purpose: no decoder is written here, the text is handed on unchanged.
    public static String decode(String str) {
        return str;
    }
}
