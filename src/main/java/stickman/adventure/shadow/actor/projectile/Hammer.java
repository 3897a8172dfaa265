package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.k;

import stickman.adventure.shadow.actor.Skeleton;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.HammerBody;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * Pooled stone thrown upward by a skeleton.
 */
public final class Hammer extends Projectile {

    public Skeleton skeleton;
    private HammerBody body = WorldUtils.createHammer(
	    -32.0f, -32.0f, 31, 28);

    public Hammer() {
	body.owner = this;
	// A fresh rectangle, filled in by placeAtSource before first use.
	screenRectangle = new k();
    }

    @Override
    public final void launch() {
	// Adds 6 to the skeleton's vertical velocity, e.g. -2 gives 4.
	body.setVelocityY(this.skeleton.getYVelocity() + 6);
    }

    @Override
    public final void act(float delta) {
	if (active) {
	    screenRectangle.c = transformToScreen(body.getX()) - screenRectangle.e
		    * 0.5f;
	    screenRectangle.d = transformToScreen(body.getY()) - screenRectangle.f
		    * 0.5f;
	}
    }

    @Override
    public final void placeAtSource() {
	// Left-facing spawns at the skeleton's x, right-facing at its right edge, both at its top.
	if (skeleton.isFaceLeft()) {
	    screenRectangle.a(
		    skeleton.getScreenRectangeX() + 0,
		    skeleton.getScreenRectangeY()
			    + skeleton.getScreenRectangeHeight(), 31, 28);
	} else {
	    screenRectangle
		    .a(skeleton.getScreenRectangeX()
			    + skeleton.getScreenRectangeWidth(), skeleton
			    .getScreenRectangeY()
			    + skeleton.getScreenRectangeHeight(), 31, 28);
	}

	setOrigin(screenRectangle.e * 0.5f, screenRectangle.f * 0.5f);
	body.setPosition(screenRectangle.c / 32.0f,
		screenRectangle.d / 32.0f);

	screenRectangle.c = transformToScreen(body.getX()) - screenRectangle.e
		* 0.5f;
	screenRectangle.d = transformToScreen(body.getY()) - screenRectangle.f
		* 0.5f;

	active = true;
    }

    @Override
    public final void draw(b_2 batch, float parentAlpha) {
	if (active) {
	    region = NewAssetsManager.getInstance().getTextureRegion(
		    TexturePath.stone);
	    super.draw(batch, parentAlpha);
	}
    }

    @Override
    public final void requestActive(boolean value) {
	if (value == false) {
	    if (active) {
		skeleton.recycleObject(this);
		// Removed before active is cleared, unlike the other projectiles.
		this.remove();
		active = false;
	    }

	} else {
	    active = true;
	}
    }

}
