/*
 * Flying snail enemy that reads its movement limits from the map object's Left, Right, Top and
 * Bottom properties, hands them to its snail body and starts flying with velocity (-1, 1). Draw
 * picks the frame for the current snail state, and once the snail is removed, act undoes any
 * vertical flip left on the animation frames.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;

public class FlySnail extends SnailBase {
	public FlySnail(MapObject mapObject) {
		super(mapObject);

		// Limits missing from the properties keep these extremes; values that are present must be
		// strings holding floats, otherwise the cast or parseFloat throws.
		float left = Float.MIN_VALUE;
		float right = Float.MAX_VALUE;
		float top = Float.MAX_VALUE;
		float bottom = Float.MIN_VALUE;

		if (mapObject.properties.containsKey("Left")) left = Float.parseFloat((String) mapObject.properties.get("Left"));
		if (mapObject.properties.containsKey("Right")) right = Float.parseFloat((String) mapObject.properties.get("Right"));
		if (mapObject.properties.containsKey("Top")) top = Float.parseFloat((String) mapObject.properties.get("Top"));
		if (mapObject.properties.containsKey("Bottom")) bottom = Float.parseFloat((String) mapObject.properties.get("Bottom"));

		snailBody.setBounds(left, right, top, bottom);
		snailBody.setup();
		setMovementSpeed(new Vector2(-1.0f, 1.0f));

		state = SNAIL_STATE.flying;
	}

	@Override
	public void act(float delta) {
		if (this.active) {
			super.act(delta);

			if (state == SNAIL_STATE.removed) {
				// The loops run only while faceToDown is set and clear the vertical flip on the
				// frames of all three animations this actor draws from, because Enemy.draw flips
				// those frames in place.
				for (TextureRegion frameRegion : NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrames())
					if ((faceToDown) && frameRegion.isFlipY())
						frameRegion.flip(false, true);

				for (TextureRegion frameRegion : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrames())
					if ((faceToDown) && frameRegion.isFlipY())
						frameRegion.flip(false, true);

				for (TextureRegion frameRegion : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrames())
					if ((faceToDown) && frameRegion.isFlipY())
						frameRegion.flip(false, true);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.active) {
			if (state == SNAIL_STATE.flying)
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrame(stateTime);
			else if (state == SNAIL_STATE.moving)
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(stateTime);
			else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell)
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrame(1.f);
			else if (state == SNAIL_STATE.falling_snail)
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(0.f);

			super.draw(batch, parentAlpha);
		}
	}

}
