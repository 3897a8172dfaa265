/*
 * A power-up that, once popped, rises from one height below its spot at 20 px/s until it passes
 * the body's lower edge. At that point it activates the body and then follows the body's position
 * every frame. When eaten by an ALIVE player, it plays a sound, requests the big animation and
 * makes the player INVINCIBLE. In any other life state it stores a single "burger" item instead.
 */
package stickman.adventure.shadow.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.ItemActor;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.CoinBody;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class Burger extends ItemActor {

    private Rectangle bounds;
    CoinBody body;
    boolean launched, landed;

    private float animTime;

    public Burger(float x, float y, float width, float height) {
        bounds = new Rectangle(x, y, width, height);
        type = "Fish";

        animTime = 0;
        body = WorldUtils.createFish(bounds);
        body.actor = this;

        bounds.width = 30;
        // 30 × 30 / 35 ≈ 25.7 pixels, keeping the sprite's aspect ratio.
        bounds.height = bounds.width * 30f/35f;
        bounds.x = transformToScreen(body.getX()) - bounds.width * 0.5f;
        // The sprite's bottom sits at the body's lower edge, converted to screen units.
        bounds.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);

        launched = false;
        landed = false;
    }

    @Override
    public final void act (float delta) {
        if(active) {
            animTime += delta;
            if(launched) {
                // After landing, the sprite is re-centred on the moving body each frame.
                if(landed) {
                    bounds.x = transformToScreen(body.getX()) - bounds.width * 0.5f;
                    bounds.y = transformToScreen(body.getY() - body.getHeight()*0.5f);
                } else if(bounds.y > transformToScreen(body.getY() - body.getHeight()*0.5f)) {
                    landed = true;
                    // The body is activated only here, once the sprite has risen, so it cannot
                    // move before the emerge animation ends.
                    body.activate();
                } else {
                    bounds.y += 20f * delta;
                }
            }
            super.act(delta);
        }
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        if(active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.burger),
                    bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    @Override
    public final void eaten() {
        final PlayerController controller = PlayerController.getInstance();
        if (controller.lifeState == PlayerController.LifeState.ALIVE) {
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);

            controller.max.requestBigMaxAnimation();
            controller.lifeState = PlayerController.LifeState.INVINCIBLE;
        } else {
            // At most one burger is stored this way.
            if(PlayerManager.getInstance().getItemCount("burger") == 0) PlayerManager.getInstance().addItem("burger");
        }
        remove();
    }

    @Override
    public final void pop () {
        launched = true;
        // Drops the sprite by its own height, so act has a full height to rise through.
        bounds.y = bounds.y - bounds.height;
    }

    @Override
    public final void reset() {
        if(!removed) {
            destroy();
            remove();
        }
    }
}
