/*
 * A speed power-up that, once popped, drops one height and rises back at 20 px/s. Eating it
 * removes the actor and hands the effect to the player controller.
 */
package stickman.adventure.shadow.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.ItemActor;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.CoinBody;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class SpeedBoots extends ItemActor {

    private CoinBody body;

    private float timer;

    public SpeedBoots(float x, float y, float width, float height) {
        body = WorldUtils.createSpeedBoots(x, y, width, height);
        body.actor = this;

        screenRectangle = new Rectangle(x, y, width, height);
        screenRectangle.width = 30;
        // 30 × 30 / 32 = 28.125 pixels tall.
        screenRectangle.height = screenRectangle.width * 30f/32f;
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
        // -1 marks the item as not yet popped, and act moves it only while the timer is between 0
        // and 28.
        timer = -1;
    }

    @Override
    public final void act(float delta) {
        if(active) {
            // The timer and y grow by the same amount, so the item rises about 28 pixels, nearly
            // undoing pop's 28.125-pixel drop; at 20 px/s this takes about 1.4 s.
            if(timer >= 0 && timer < 28) {
                timer += 20f * delta;
                screenRectangle.y += 20f * delta;
            }
            super.act(delta);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if(active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedboots),
                    screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }

    @Override
    public final void eaten() {
        remove();
        final PlayerController controller = PlayerController.getInstance();
        controller.applySpeedBoots();
    }

    @Override
    public final void pop() {
        timer = 0;
        // Starts the rise one height below the original spot.
        screenRectangle.y -= screenRectangle.height;
    }

    @Override
    public final void reset() {
        if(!removed) {
            destroy();
            remove();
        }
    }
}
