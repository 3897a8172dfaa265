/*
 * Loads the atlas lazily on the first region or animation request and keeps animations and fonts
 * in maps keyed by descriptor or path, so repeated requests return the same object. cleanup
 * disposes the GPU resources and empties every cache. The next request after cleanup reloads the
 * atlas from AssetLocator.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

import stickman.adventure.shadow.util.AssetLocator;

/**
 * Regions, animations and fonts, all from the one atlas "atlas/game.atlas" (loaded on first use)
 * and the font files. Animations and fonts are cached, one per descriptor or path.
 */
public final class NewAssetsManager {

    public static final String ATLAS = "atlas/game.atlas";

    private static NewAssetsManager instance;

    private TextureAtlas atlas;
    private final Map<String, Animation<TextureRegion>> animations = new HashMap<String, Animation<TextureRegion>>();
    private final Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

    /**
     * Synchronized, so two threads asking at once still get the same single instance.
     */
    public static synchronized NewAssetsManager getInstance() {
        if (instance == null) {
            instance = new NewAssetsManager();
        }
        return instance;
    }

    private TextureAtlas getAtlas() {
        if (atlas == null) {
            atlas = new TextureAtlas(AssetLocator.getInstance().getFile(ATLAS));
        }
        return atlas;
    }

    public TextureRegion getTextureRegion(String name) {
        return getAtlas().findRegion(name);
    }

    /** The regions of that name in index order. */
    public Array<TextureAtlas.AtlasRegion> getTextureRegionArray(String name) {
        // An empty Array, not null, when no region has that name.
        return getAtlas().findRegions(name);
    }

    /**
     * The shared animation for a descriptor "frames[,secondsPerFrame[,PLAYMODE]]" (defaults 0.1
     * and LOOP), frames being the atlas regions of that name.
     */
    public Animation<TextureRegion> getAnimation(String descriptor) {
        // The cache key is the whole descriptor, so "coin" and "coin,0.1" build two separate but
        // equal animations.
        Animation<TextureRegion> animation = animations.get(descriptor);
        if (animation == null) {
            // For example, "coin,0.05,LOOP_PINGPONG" gives 0.05 s per frame in ping-pong order,
            // while "coin" gives 0.1 s and LOOP. A bad number or mode name throws
            // NumberFormatException or IllegalArgumentException, and nothing is cached.
            String[] parts = descriptor.split(",");
            float frameDuration = parts.length > 1 ? Float.parseFloat(parts[1].trim()) : 0.1f;
            Animation.PlayMode mode = parts.length > 2
                    ? Animation.PlayMode.valueOf(parts[2].trim()) : Animation.PlayMode.LOOP;
            // With no matching regions the animation has no frames.
            animation = new Animation<TextureRegion>(frameDuration, getAtlas().findRegions(parts[0].trim()), mode);
            animations.put(descriptor, animation);
        }
        return animation;
    }

    public BitmapFont getFont(String path) {
        BitmapFont font = fonts.get(path);
        if (font == null) {
            font = new BitmapFont(AssetLocator.getInstance().getFile(path));
            fonts.put(path, font);
        }
        return font;
    }

    /**
     * True only when nothing has been loaded yet, or everything was cleared since.
     */
    public boolean isEmpty() {
        return atlas == null && animations.isEmpty() && fonts.isEmpty();
    }

    /** Disposes the atlas and the fonts and forgets everything. */
    public void cleanup() {
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
        for (BitmapFont font : fonts.values()) {
            font.dispose();
        }
        fonts.clear();
        // Animations hold regions of the disposed atlas, so they must be dropped too, or they
        // would draw from a freed texture.
        animations.clear();
    }
}
