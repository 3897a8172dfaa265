/*
 * A pooled bullet that a Cannon fires horizontally toward the player. placeAtSource picks the
 * cannon side nearer the player, sets a 29x29 rectangle at 65% of the cannon's height, moves the
 * physics body there and activates it. launch then gives the body a fixed speed of 12 in the
 * player's direction and sets the sprite flip to match. act copies the body position into the
 * screen rectangle, and requestActive(false) returns the bullet to the cannon and removes it from
 * the stage.
 */
package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.actor.Cannon;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.CannonBulletBody;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class CannonBullet extends Projectile {

    public Cannon cannon;
    private CannonBulletBody body = WorldUtils.createCannonBullet(
	    -32.0f, -32.0f, 29, 29);

    public CannonBullet() {
	body.actor = this;
	screenRectangle.width = 29;
	screenRectangle.height = 29;
	// Neither flip is wanted at the start; Projectile.draw uses these flags to set the shared
	// region's orientation.
	flipY = false;
	flipX = false;
    }

    @Override
    public final void launch() {
	// fire towards the player
	if ((cannon.getScreenRectangeX() + cannon.getScreenRectangeWidth() * 0.5f) < transformToScreen(PlayerController
		.getInstance().body.getX())) {
	    // The cannon's centre is compared with the player's body x on screen. If the player is to
	    // the right, the bullet gets +12 and no flip; otherwise it gets -12 and the sprite is
	    // mirrored.
	    body.setVelocity(new Vector2(12, 0));
	    disableFlipX();
	} else {
	    body.setVelocity(new Vector2(-12, 0));
	    enableFlipX();
	}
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
	// Uses the same side test as launch. If the player is to the right, the bullet spawns at the
	// cannon's right edge, otherwise at its left edge. For example, a cannon at x=200, width 60,
	// y=100, height 80 gives (260, 152) or (200, 152).
	if ((cannon.getScreenRectangeX() + cannon.getScreenRectangeWidth() * 0.5f) < transformToScreen(PlayerController
		.getInstance().body.getX())) {
	    screenRectangle.set(cannon.getScreenRectangeX()
		    + cannon.getScreenRectangeWidth(), cannon
		    .getScreenRectangeY()
		    + cannon.getScreenRectangeHeight()
		    * 0.65f,
		    29,
		    29);
	} else {
	    screenRectangle.set(cannon.getScreenRectangeX(), cannon
		    .getScreenRectangeY()
		    + cannon.getScreenRectangeHeight()
		    * 0.65f,
		    29,
		    29);
	}

	// The body takes the rectangle corner divided by 32, and the rectangle is then recentred on
	// the body so the first frame matches act.
	body.setPosition(screenRectangle.x / 32.0f,
		screenRectangle.y / 32.0f);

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
		    TexturePath.bullet);
	    super.draw(batch, parentAlpha);
	}
    }

    @Override
    public final void requestActive(boolean value) {
	if (value == false) {
	    if (active) {
		// Only an active bullet is recycled; a second false request does nothing.
		active = false;
		cannon.recycleObject(this);
		this.remove();
	    }
	} else {
	    active = true;
	}
    }

}
