/*
 * A power-up item backed by a physics body from `WorldUtils`. Its 40×40 screen rectangle is placed
 * once from the body. When popped, it drops one height and then rises 32 pixels at 30 px/s while
 * an animation plays. Eating it either stores one "ball" item, if the player is already POWERED,
 * or plays a sound, requests the axe animation and makes the player POWERED.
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
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;

public final class Axe extends ItemActor {

    float animTime;

    CoinBody body;

    /**
     * Static, so it is shared by every axe, and each constructor sets it back to 32.
     */
    static float swingLimit;
    /**
     * -1 means not yet popped; act moves the item only while this lies between 0 and `swingLimit`.
     */
    float swingOffset;

    public Axe(float x, float y, float width, float height) {
        screenRectangle = new Rectangle(x, y, width, height);
        type = "Axe";
        body = WorldUtils.createAxe(x, y, width, height);
        body.actor = this;

        animTime = 0.0f;

        screenRectangle.width = 40f;
        screenRectangle.height = 40f;
        // Centred horizontally on the body, with its bottom at the body's lower edge converted to
        // screen units.
        screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(body.getY() - body.getHeight()*0.5f);

        swingOffset = -1f;
        swingLimit = 32f;
    }

    @Override
    public final void act(float delta) {
        if(active) {
            // Advances whether or not the item has been popped, so the animation keeps running in
            // place.
            animTime += delta;
            if(swingOffset >= 0 && swingOffset < swingLimit) {
                // At 60 fps this adds 0.5 per frame, so it takes about 64 frames to reach 32.
                // Since pop lowered the item by 40, it ends roughly 8 pixels below its original
                // spot, and the last step may overshoot slightly.
                swingOffset += 30f * delta;
                screenRectangle.y += 30f * delta;
            }

            super.act(delta);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if(active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.baseball).getKeyFrame(animTime),
                    screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }

    @Override
    public final void eaten() {
        remove();
        final PlayerController controller = PlayerController.getInstance();
        if (controller.lifeState == PlayerController.LifeState.POWERED) {
            // The inventory keeps at most one ball from this path; a second axe adds nothing.
            if(PlayerManager.getInstance().getItemCount("ball") == 0) {
                PlayerManager.getInstance().addItem("ball");
            }
        } else {
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);

            controller.max.requestAxeMaxAnimation();
            controller.lifeState = PlayerController.LifeState.POWERED;
        }
    }

    @Override
    public final void pop() {
        swingOffset = 0f;
        // Lowering by the full 40-pixel height before the 32-pixel rise means the item starts
        // hidden beneath its spot.
        screenRectangle.y -= screenRectangle.height;
    }

    @Override
    public final void reset() {
        // The `removed` flag keeps a second reset from destroying the body again.
        if(!removed) {
            destroy();
            remove();
        }
    }
}
