/*
 * Empty type passed as the listener argument when AssetLocator requests a URL.
 */
package stickman.adventure.shadow.hooks;

public final class EmptyListener {
}
