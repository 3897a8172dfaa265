/*
 * Hands URL strings through unchanged; resolve returns its argument as given.
 */
package stickman.adventure.shadow.util;

public final class UrlHelper {

    // No decoding is done here: the string is handed on as it is.
    public static String resolve(String url) {
        return url;
    }
}
