/*
 * A pooled projectile thrown by a Skeleton. placeAtSource puts it and its physics body beside the
 * skeleton and marks it active, and launch passes the skeleton's facing to the body. Each act then
 * copies the body position and angle into the screen rectangle, and draw renders it only while it
 * is active. requestActive(false) hands it back through the skeleton's recycleObject and removes
 * it from the stage. The skeleton field must be set before placeAtSource or launch is called.
 */
package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.actor.Skeleton;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.BoomerangBody;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class Boomerang extends Projectile {

    public Skeleton skeleton;
    /**
     * The body is created once per instance at (-32, -32) and moved only by placeAtSource, so a
     * recycled boomerang reuses the same body.
     */
    private BoomerangBody body = WorldUtils.createBoomerangs(
	    -32.0f, -32.0f,
	    32.0f, 32.0f);

    public Boomerang() {
	// Links the body back to this actor.
	body.actor = this;
    }

    @Override
    public final void launch() {
	// Facing is read when launch is called, so placeAtSource and launch should see the same
	// skeleton orientation.
	if (skeleton.isFaceLeft()) {
	    body.setFacingLeft(true);
	} else {
	    body.setFacingLeft(false);
	}
    }

    @Override
    public final void act(float delta) {
	if (active) {
	    // Rectangle follows the body each frame, offset by half of its width and height; rotation copies the
	    // body angle.
	    screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width
		    * 0.5f;
	    screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height
		    * 0.5f;

	    this.setRotation(body.getAngle());
	}
    }

    @Override
    public final void placeAtSource() {
	// Facing left, the spawn corner is the skeleton's horizontal centre at its top edge; facing
	// right adds 32 more pixels. For example, a skeleton at x=100, width 40, y=50, height 60 gives
	// (120, 110) facing left or (152, 110) facing right, both 32x32.
	if (skeleton.isFaceLeft()) {
	    screenRectangle.set(
		    skeleton.getScreenRectangeX() + skeleton
			    .getScreenRectangeWidth() * 0.5f,
		    skeleton.getScreenRectangeY() + skeleton
			    .getScreenRectangeHeight(), 32.0f,
		    32.0f);
	} else {
	    screenRectangle
		    .set(skeleton.getScreenRectangeX()
			    + skeleton.getScreenRectangeWidth() * 0.5f
			    + 32.0f, skeleton
			    .getScreenRectangeY()
			    + skeleton.getScreenRectangeHeight(),
			    32.0f, 32.0f);
	}

	setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
	// body coordinates are in world units of 32 screen pixels
	body.setPosition(screenRectangle.x / 32.0f,
		screenRectangle.y / 32.0f);
	// Gives the body a reference to the thrower's body.
	body.skeletonBody = skeleton.getBody();

	// Recentres the rectangle on the body so the first drawn frame matches what act produces.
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
		    TexturePath.boomerangs);
	    super.draw(batch, parentAlpha);
	}
    }

    @Override
    public final void requestActive(boolean value) {
	if (value == false) {
	    if (active) {
		// Only an active boomerang is recycled, so a repeated false request cannot return it to
		// the pool twice.
		skeleton.recycleObject(this);
		active = false;
		remove();
	    }
	} else {
	    active = true;
	}
    }

}
