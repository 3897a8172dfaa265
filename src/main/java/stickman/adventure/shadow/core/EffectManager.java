/*
 * Holds the single tween manager that every tween in the game registers with.
 */
package stickman.adventure.shadow.core;

import aurelienribon.tweenengine.TweenManager;

/**
 * The shared tween manager; the world map advances it every frame.
 */
public final class EffectManager {

    public static TweenManager tweenManager = new TweenManager();
}
