/*
 * A power-up that, once popped, rises from 0.3 of its height below its spot at 20 px/s. When it
 * passes the body's centre height, it activates the body and follows it. Eating it starts the
 * player's invincibility, or, if an invincibility timer is already running, stores a single "cola"
 * item.
 */
package stickman.adventure.shadow.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.ItemActor;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.CoinBody;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class Cola extends ItemActor {

    float time;

    CoinBody body;
    boolean released, landed;

    public Cola(float x, float y, float width, float height) {
        screenRectangle = new Rectangle(x, y, width, height);
        type = "HolyWater";

        time = 0;
        body = WorldUtils.createHolyWater(x, y, width, height);
        body.actor = this;

        screenRectangle.width = 30;
        // 30 × 44 / 30 = 44 pixels tall.
        screenRectangle.height = screenRectangle.width * 44f/30f;
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        // Centred on the body's centre in both axes, unlike `Burger`, which sits on the body's
        // lower edge.
        screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

        released = false;
        landed = false;
    }

    @Override
    public final void act(float delta) {
        if(active) {
            time += delta;
            if(released) {
                if(landed) {
                    // After landing, x is taken from the body's left edge rather than centring the
                    // 30-pixel rectangle, so the horizontal placement can differ from the
                    // constructor's.
                    screenRectangle.x = transformToScreen(body.getX() - body.getWidth()*0.5f);
                    screenRectangle.y = transformToScreen(body.getY() - body.getHeight()*0.5f);
                } else {
                    // The rest height is the body centre minus half of 44. After pop's drop of 0.3
                    // × 44 = 13.2 pixels, rising at 20 px/s takes about 0.66 s.
                    if(screenRectangle.y > transformToScreen(body.getY()) - screenRectangle.height * 0.5f) {
                        landed = true;
                        // The body is activated only once the sprite has risen.
                        body.activate();
                    } else {
                        screenRectangle.y += 20f * delta;
                    }
                }
            }
            super.act(delta);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if(active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.coke),
                    screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }

    @Override
    public final void eaten() {
        remove();
        final PlayerController controller = PlayerController.getInstance();
        // A positive timer means invincibility is already running, so the cola is stored (at most
        // one) instead of restarting it.
        if (controller.invincibleTimer > 0) {
            if(PlayerManager.getInstance().getItemCount("cola") == 0) {
                PlayerManager.getInstance().addItem("cola");
            }
        } else {
            controller.startInvincibility();
        }
    }

    @Override
    public final void pop() {
        released = true;
        screenRectangle.y = screenRectangle.y - 0.3f * screenRectangle.height;
    }

    @Override
    public final void reset() {
        if(!removed) {
            destroy();
            remove();
        }
    }
}
