/*
 * Spawner actor that adds BodyCoin actors to its stage at its own position, at most one per 100 ms
 * and up to the count given to setNumCoins. Each coin gets a random upward speed and a horizontal
 * speed whose sign alternates. eatAllCoins reports when every spawned coin has been removed.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.items.BodyCoin;
import stickman.adventure.shadow.physics.MapObject;

public class CoinGenerator extends Actor {
	private float maxHorizontalVelocity = 4.0f;
	private float minHorizontalVelocity = 2.0f;

	private float maxVerticalVelocity = 35.0f;
	private float minVerticalVelocity = 20.0f;

	private int maxNumOnScreen;

	/**
	 * Entries are only added, so its size counts coins spawned so far, not coins still visible.
	 */
	private Array<BodyCoin> coinsOnScreen = new Array<BodyCoin>();
	private long startMillis = System.currentTimeMillis();
	private long deltaMillis = 100;
	private Vector2 coinSize = new Vector2(40.f, 40.f);

	private float direction = 1;

	public CoinGenerator() {
		direction = 1.f;
	}

	@Override
	public void act(float delta) {
		// The timer restarts only when a coin spawns; until setNumCoins is called the limit is
		// zero and nothing spawns.
		if (System.currentTimeMillis() - startMillis > deltaMillis) {
			if (coinsOnScreen.size < maxNumOnScreen) {
				MapObject coinObject = new MapObject(new Vector2(getX(), getY()), coinSize, "Coin");

				BodyCoin coin = new BodyCoin(coinObject);
				float speedx = direction * MathUtils.random(minHorizontalVelocity, maxHorizontalVelocity);
				float speedy = MathUtils.random(minVerticalVelocity, maxVerticalVelocity);
				direction *= -1;

				coin.setPosition(coinObject.bounds.x, coinObject.bounds.y);
				coin.itemBody.setVelocity(speedx, speedy);
				coinsOnScreen.add(coin);
				getStage().addActor(coin);
				startMillis = System.currentTimeMillis();
			}
		}
	}

	/**
	 * True only once the full count has spawned and each coin's removed flag is set; with a limit
	 * of zero it returns true at once.
	 */
	public boolean eatAllCoins() {
		boolean output = true;

		if (coinsOnScreen.size < maxNumOnScreen) {
			output = false;
		} else {
			for (BodyCoin coin : coinsOnScreen) {
				if (!coin.removed) {
					output = false;
					break;
				}
			}
		}

		return output;
	}

	public void setNumCoins(int numCoins) {
		this.maxNumOnScreen = numCoins;
	}

}
