/*
 * Coin pickup actor that pairs a scaled-down physics body with a three-step state machine: shine,
 * then pickup once eaten, then remove after the pickup effect ends, at which point act sets
 * removed. While it shines, act keeps the screen rectangle on the body and draw plays the blink
 * animation. eaten switches to the pickup effect, counts the coin and starts a HUD coin animation.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.world.CoinBody;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.stage.NewLevelStage;

public class Coin extends ItemActor {
	private enum COIN_STATE {
		shine, pickup, remove
	};

	/**
	 * Seconds spent in the current state; eaten resets it to zero so the pickup effect starts from
	 * its first frame.
	 */
	private float stateTime;
	private COIN_STATE state;
	private Color color;

	public CoinBody itemBody;

	private static final float scale = 0.6f;

	public Coin(MapObject mapObject) {
		super(mapObject);

		// the body is scaled down and centred inside the map object's bounds
		itemBody = WorldUtils.createCoin(mapObject.bounds.x + 0.5f * mapObject.bounds.width * (1 - scale), mapObject.bounds.y
												+ 0.5f * mapObject.bounds.height * (1 - scale), scale * mapObject.bounds.width, scale * mapObject.bounds.height);
		itemBody.init();
		itemBody.actor = this;

		// The body is built from the untouched map bounds first, because screenRectangle is that
		// same bounds object and these lines overwrite it; the size then shrinks by the same 0.6,
		// e.g. width 2 becomes 1.2.
		screenRectangle.x = transformToScreen(itemBody.getX() - 0.5f * itemBody.getWidth());
		screenRectangle.y = transformToScreen(itemBody.getY() - 0.5f * itemBody.getHeight());
		screenRectangle.width *= scale;
		screenRectangle.height *= scale;

		setPosition(screenRectangle.x, screenRectangle.y);
		stateTime = 0;

		state = COIN_STATE.shine;
	}

	@Override
	public void act(float delta) {
		stateTime += delta;

		if (active) {
			if (state == COIN_STATE.shine) {
				screenRectangle.x = transformToScreen(itemBody.getX() - 0.5f * itemBody.getWidth());
				screenRectangle.y = transformToScreen(itemBody.getY() - 0.5f * itemBody.getHeight());
			} else if (state == COIN_STATE.remove)
				removed = true;

			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			super.draw(batch, parentAlpha);

			color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

			if (state == COIN_STATE.shine)
				batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.coinBlink).getKeyFrame(stateTime),
											screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			else if (state == COIN_STATE.pickup) {
				batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).getKeyFrame(stateTime), getX(), getY(), getOriginX(),
											getOriginY(), screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(), getRotation());

				// The switch to remove happens inside draw, so the removed flag is set on the next
				// act.
				if (NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).isAnimationFinished(stateTime))
					state = COIN_STATE.remove;
			}

			batch.setColor(color.r, color.g, color.b, 1.0f);
		}
	}

	@Override
	public void pop() {
	}

	@Override
	public void eaten() {
		// Only a shining coin can be eaten, so repeated calls during pickup or after removal add
		// no extra coins or sounds.
		if (state != COIN_STATE.shine) return;

		state = COIN_STATE.pickup;
		stateTime = 0;

		screenRectangle.width *= 1.2f;
		screenRectangle.height *= 1.2f;
		setZIndex(1000);

		// The HUD x is measured from the screen edge and shifted one width left, e.g. x 400, edge
		// 160, width 24 gives 216; the stage must be a NewLevelStage or the cast throws.
		PlayerController.getInstance().addCoin();
		((NewLevelStage) (getStage())).getHUDStage().addCoinAnimation(
									screenRectangle.x - transformToScreen(WorldUtils.getScreenEdgePosition()) - screenRectangle.width, screenRectangle.y - screenRectangle.height);
		SoundManager.getInstance().playSound("audio/coin.wav", 1.f);
	}

	@Override
	public void reset() {
	}
}
