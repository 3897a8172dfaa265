/*
 * Abstract base for enemy actors: subclasses pick a texture region, set facing flags and the
 * physics speed, and this class draws the region at the screen rectangle, mirrored to match the
 * flags. The turn methods only set flags; the flip happens at the next draw.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import stickman.adventure.shadow.data.BodyInfo;
import stickman.adventure.shadow.physics.MapObject;

abstract public class Enemy extends GameActor {
	/**
	 * Body states exposed through getBodyState; this class only stores and returns the value.
	 */
	public enum BODY_STATE {
		immune, active, zombie
	}

	protected TextureRegion region;
	protected boolean faceToLeft;
	protected boolean faceToDown;

	protected Body body;
	protected BODY_STATE body_state;

	public BodyInfo tileObject;

	public Enemy(MapObject mapObject) {
		super(mapObject);
	}

	abstract public void setMovementSpeed(Vector2 velocity);

	public boolean isFaceLeft() {
		return faceToLeft;
	}

	public boolean isFaceDown() {
		return faceToDown;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region != null) {
			// flip toggles the region itself, so each axis is flipped only when its current flip
			// state disagrees with the flag; repeated draws leave the region unchanged.
			if (faceToLeft && !region.isFlipX()) region.flip(true, false);
			else if (!faceToLeft && region.isFlipX())
				region.flip(true, false);

			if (faceToDown && !region.isFlipY()) region.flip(false, true);
			else if (!faceToDown && region.isFlipY())
				region.flip(false, true);

			batch.draw(region, screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(), screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(),
										getRotation());
		}

		super.draw(batch, parentAlpha);
	}

	public float getScreenRectangeX() {
		return screenRectangle.x;
	}

	public float getScreenRectangeY() {
		return screenRectangle.y;
	}

	public float getScreenRectangeWidth() {
		return screenRectangle.width;
	}

	public float getScreenRectangeHeight() {
		return screenRectangle.height;
	}

	public void requestRemove() {
		this.remove();
	}

	abstract public void reset();

	public BODY_STATE getBodyState() {
		return body_state;
	}

	/**
	 * Defence hooks default to no defence and empty start and end actions for subclasses to
	 * override.
	 */
	public boolean isDefencing() {
		return false;
	}

	public void startDefence(Batch batch) {

	}

	public void endDefence(Batch batch) {

	}

	public void turnLeft() {
		faceToLeft = true;
	}

	public void turnRight() {
		faceToLeft = false;
	}

	public void turnDown() {
		faceToDown = true;
	}

	public void turnUp() {
		faceToDown = false;
	}
}
