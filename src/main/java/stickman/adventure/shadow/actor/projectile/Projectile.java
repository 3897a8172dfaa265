/*
 * Base class for pooled projectiles. Subclasses place themselves with placeAtSource, start moving
 * with launch, set region before calling this draw, and control mirroring through the flipX and
 * flipY flags.
 */
package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import stickman.adventure.shadow.actor.GameActor;

public abstract class Projectile extends GameActor {

    /**
     * Each subclass sets this in its own draw before calling this draw; if it were null, draw
     * would fail at the first isFlipX call.
     */
    protected TextureRegion region;
    protected boolean flipX, flipY;

    public abstract void launch();

    public abstract void placeAtSource();

    public final void enableFlipX() {
	flipX = true;
    }

    public final void disableFlipX() {
	flipX = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
	// toggle the shared region only when its flip state differs from the wanted one
	if (flipX && !region.isFlipX()) {
	    region.flip(true, false);
	} else if (!flipX && region.isFlipX()) {
	    region.flip(true, false);
	}

	// Vertical flip is brought into line the same way as the horizontal one.
	if (flipY && !region.isFlipY()) {
	    region.flip(false, true);
	} else if (!flipY && region.isFlipY()) {
	    region.flip(false, true);
	}

	// Draws the region over the screen rectangle, rotated and scaled about the actor's origin,
	// before GameActor's own drawing.
	batch.draw(region, screenRectangle.x, screenRectangle.y, this
		.getOriginX(),
		this.getOriginY(), screenRectangle.width, screenRectangle.height, this
			.getScaleX(), this.getScaleY(), this.getRotation());

	super.draw(batch, parentAlpha);
    }

}
