/*
 * A coin whose physics body is made static at construction; act and draw defer entirely to `Coin`.
 */
package stickman.adventure.shadow.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.actor.Coin;
import stickman.adventure.shadow.physics.MapObject;

public final class BodyCoin extends Coin {

    public BodyCoin(MapObject coin) {
        super(coin);
        itemBody.makeStatic();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    // positions are given in pixels, the body uses world units
    @Override
    public final void setPosition(float x, float y) {
        // For example, a pixel position (64, 96) becomes (2, 3) in body units.
        itemBody.setPosition(x / 32f, y / 32f);
    }
}
