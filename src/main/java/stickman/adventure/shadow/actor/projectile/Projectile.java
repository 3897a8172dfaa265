package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.h;

import stickman.adventure.shadow.actor.GameActor;

/**
 * Subclasses must assign region before calling super.draw, which reads and may toggle its flips.
 */
public abstract class Projectile extends GameActor {

    protected h region;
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
    public void draw(b_2 batch, float parentAlpha) {
	// toggle the shared region only when its flip state differs from the wanted one
	if (flipX && !region.a()) {
	    region.a(true, false);
	} else if (!flipX && region.a()) {
	    region.a(true, false);
	}

	// Same toggle for the vertical flip, kept independent of the horizontal one.
	if (flipY && !region.b()) {
	    region.a(false, true);
	} else if (!flipY && region.b()) {
	    region.a(false, true);
	}

	batch.a(region, screenRectangle.c, screenRectangle.d, this
		.getOriginX(),
		this.getOriginY(), screenRectangle.e, screenRectangle.f, this
			.getScaleX(), this.getScaleY(), this.getRotation());

	super.draw(batch, parentAlpha);
    }

}
