/*
 * An invisible coin with a sensor body that nothing draws until it is popped. Pop launches the
 * body and starts a blinking animation. Act then moves the sprite with the body until the body
 * falls to 0.1 units below where it started, after which the body is destroyed and the actor
 * removed. Its eaten, destroy and reset methods do nothing.
 */
package stickman.adventure.shadow.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.ItemActor;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.CoinBody;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;

public final class HiddenCoin extends ItemActor {

    private float animTime, restY;
    private CoinBody body;
    private boolean revealed;

    public HiddenCoin(float x, float y, float width, float height) {
        screenRectangle = new Rectangle(x, y, width, height);
        type = "Hidden Coin";
        body = WorldUtils.createHiddenCoin(x, y, width, height);
        body.actor = this;
        body.makeSensor();

        // Position is computed with the full size before the 0.8 shrink. For example, at 32 wide,
        // x is the centre minus 16, but the rectangle is only 25.6 wide, so it starts off-centre
        // until act recentres it.
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
        screenRectangle.width = screenRectangle.width * 0.8f;
        screenRectangle.height = screenRectangle.height * 0.8f;

        animTime = 0.0f;
        revealed = false;
        // The body starts 0.1 units above this, so right after the reveal act follows the body
        // rather than removing it.
        this.restY = this.body.getY() - 0.1f;
    }

    @Override
    public final void act(float delta) {
        if(active) {
            animTime += delta;
            if(revealed) {
                // follow the body until it falls back below its start
                if(body.getY() > restY) {
                    screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
                    screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
                } else {
                    revealed = false;
                    // The body is destroyed directly because this class's destroy override is
                    // empty.
                    body.destroy();
                    remove();
                }
            }
            super.act(delta);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Unlike the other items, nothing is drawn until the coin is revealed.
        if(active && revealed) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.coinBlink).getKeyFrame(animTime),
                    screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }

    @Override
    public final void eaten() {

    }

    @Override
    public final void destroy() {

    }

    @Override
    public final void pop() {
        revealed = true;
        // Restarting the timer makes the blink begin from its first frame; act keeps advancing it
        // even while the coin is hidden.
        animTime = 0.0f;
        body.launch(body.getX(), body.getY());
    }

    @Override
    public final void reset() {

    }
}
