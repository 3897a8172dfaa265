/*
 * The actor's size is fixed at construction from the region's pixel size times the scale; outside
 * code sets the press flag and the optional pressed texture.
 */
package stickman.adventure.shadow.actor.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

// Draws a texture region, or the pressed texture while pressed
public final class ScaledImage extends Actor {

    public boolean pressed = false;
    public TextureRegion pressedTexture;

    TextureRegion texture;
    /**
     * After construction nothing here reads this value; setScale updates only this field, so the
     * actor keeps the size computed in the constructor.
     */
    private float scale;

    public ScaledImage(TextureRegion texture, String name, float x, float y, float scale) {
        setName(name);
        this.texture = texture;
        this.scale = scale;

        setPosition(x, y);
        // For example, a 64×32 region at scale 0.5 gives a 32×16 actor.
        setSize(this.texture.getRegionWidth() * scale, this.texture.getRegionHeight() * scale);
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        // While `pressedTexture` is null, a pressed image still draws the normal texture.
        if(pressed && pressedTexture != null) {
            batch.draw(pressedTexture, getX(), getY(), getWidth(), getHeight());
        } else {
            batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        }
    }

    @Override
    public final void setPosition (float x, float y) {
        super.setPosition(x, y);
    }

    @Override
    public final void setScale(float scale) {
        this.scale = scale;
    }
}
