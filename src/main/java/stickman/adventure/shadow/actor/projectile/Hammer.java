/*
 * A pooled stone thrown by a Skeleton. placeAtSource puts a 31x28 rectangle at the skeleton's top
 * edge, on its left edge when facing left and at its right edge otherwise, then moves the body
 * there and activates it. launch sets the body's upward speed to the skeleton's vertical velocity
 * plus 6. act follows the body, and requestActive(false) returns the stone to the skeleton's pool.
 */
package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.Skeleton;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.HammerBody;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class Hammer extends Projectile {

    public Skeleton skeleton;
    private HammerBody body = WorldUtils.createHammer(
	    -32.0f, -32.0f, 31, 28);

    public Hammer() {
	body.actor = this;
	screenRectangle = new Rectangle();
    }

    @Override
    public final void launch() {
	// Only vertical velocity is set here. For example, a skeleton rising at 2 launches the stone
	// at 8, and one falling at -3 launches it at 3.
	body.setVelocityY(this.skeleton.getYVelocity() + 6);
    }

    @Override
    public final void act(float delta) {
	if (active) {
	    screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width
		    * 0.5f;
	    screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height
		    * 0.5f;
	}
    }

    @Override
    public final void placeAtSource() {
	// For example, a skeleton at x=100, width 40, y=50, height 60 gives a corner at (100, 110)
	// facing left and (140, 110) facing right.
	if (skeleton.isFaceLeft()) {
	    screenRectangle.set(
		    skeleton.getScreenRectangeX() + 0,
		    skeleton.getScreenRectangeY()
			    + skeleton.getScreenRectangeHeight(), 31, 28);
	} else {
	    screenRectangle
		    .set(skeleton.getScreenRectangeX()
			    + skeleton.getScreenRectangeWidth(), skeleton
			    .getScreenRectangeY()
			    + skeleton.getScreenRectangeHeight(), 31, 28);
	}

	setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
	body.setPosition(screenRectangle.x / 32.0f,
		screenRectangle.y / 32.0f);

	// Recentres the rectangle on the body so the first drawn frame matches act.
	screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width
		* 0.5f;
	screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height
		* 0.5f;

	active = true;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
	if (active) {
	    region = NewAssetsManager.getInstance().getTextureRegion(
		    TexturePath.stone);
	    super.draw(batch, parentAlpha);
	}
    }

    @Override
    public final void requestActive(boolean value) {
	if (value == false) {
	    // Only an active stone is recycled, so repeated false requests cannot pool it twice.
	    if (active) {
		skeleton.recycleObject(this);
		this.remove();
		active = false;
	    }

	} else {
	    active = true;
	}
    }

}
