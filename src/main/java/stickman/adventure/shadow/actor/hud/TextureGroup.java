/*
 * An Image placed from a rectangle and scaled so its region covers exactly the given width and
 * height; the label is stored but not read here.
 */
package stickman.adventure.shadow.actor.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class TextureGroup extends Image {

    private String label;

    public TextureGroup(TextureRegion region, String label, float x, float y, float width, float height) {
        super(region);

        // The actor's y is set to y plus height; for example, bounds at y 100 with height 20 place
        // the actor at 120.
        setPosition(x, y + height);
        // For example, a 16-pixel-wide region asked to cover 32 pixels gets scaleX 2.
        setScaleX(width / region.getRegionWidth());
        setScaleY(height / region.getRegionHeight());

        this.label = label;
    }

    public TextureGroup(TextureRegion region, String name, Rectangle bounds) {
        this(region, name, bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public final void setRegion(TextureRegion region) {
        // The scale computed from the first region is kept, so a region of a different pixel size
        // draws at a different on-screen size.
        setDrawable(new TextureRegionDrawable(region));
    }
}
