/*
 * Draws a hanging spider enemy with a string running from the screen's top edge at y 480 down to
 * its center. Both follow a physics body from WorldUtils. The spider starts inactive, so act and
 * draw do nothing until active is set. While it hangs, act resizes the string each frame to keep
 * it attached. After requestFall the sprite turns with the body and the string's lower end climbs
 * 10 units per frame. The animation's frame duration is scaled by body speed.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.world.SpiderBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class Spider extends Enemy {

    private static final float textureWidth = 60f;
    private static final float textureHeight = 45f;

    private Rectangle stringRectange;

    private float stateTime;

    private boolean falling;

    private SpiderBody body;

    public Spider(MapObject object) {
        super(object);
        body = WorldUtils.createSpider(object.bounds.x, object.bounds.y,
            object.bounds.width, object.bounds.height);
        body.actor = this;

        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        // Centers the 60 x 45 texture on the body's screen position.
        screenRectangle.x = transformToScreen(body.getX()) - 0.5f * screenRectangle.width;
        screenRectangle.y = transformToScreen(body.getY()) - 0.5f * screenRectangle.height;

        // the string hangs from the top of the screen down to the spider's center
        stringRectange = new Rectangle();
        stringRectange.width = 20.0f;
        // Example: screen y 300 and height 45 give 480 - 300 - 22.5 = 157.5.
        stringRectange.height = 480f - screenRectangle.y - 0.5f * screenRectangle.height;
        // Centers the 20-wide string horizontally over the spider.
        stringRectange.x = screenRectangle.x + 0.5f * (screenRectangle.width - stringRectange.width);
        stringRectange.y = screenRectangle.y + 0.5f * screenRectangle.height;

        setOrigin(0.5f * screenRectangle.width, 0.5f * screenRectangle.height);

        stateTime = 0f;
        falling = false;
        active = false;
    }

    private void updateAnimation() {
        // Slower spiders get shorter frames. Speed 0.5, or any negative speed, gives 0.6 * 0.2 =
        // 0.12 seconds per frame. Speed 3 gives 0.18, and speed 4 or more keeps 0.2.
        float ratio = 1.0f;
        float speed = body.getSpeed();
        if (speed < 1f) {
            ratio = 0.6f;
        } else if (speed < 2f) {
            ratio = 0.8f;
        } else if (speed < 4f) {
            ratio = 0.9f;
        }
        NewAssetsManager.getInstance().getAnimation(AnimationPath.spider)
            .setFrameDuration(ratio * 0.2f);
    }

    @Override
    public void act(float delta) {
        if (active) {
            stateTime += delta;

            screenRectangle.x = transformToScreen(body.getX()) - 0.5f * screenRectangle.width;
            screenRectangle.y = transformToScreen(body.getY()) - 0.5f * screenRectangle.height;
            if (falling) {
                setRotation(body.getBody().getAngle() * MathUtils.radiansToDegrees);
                // The string no longer follows the spider, so while the body falls the string
                // moves up and off the screen.
                stringRectange.y += 10f;
            } else {
                stringRectange.y = screenRectangle.y + 0.5f * screenRectangle.height;
                stringRectange.height = 480f - screenRectangle.y - 0.5f * screenRectangle.height;
            }
            updateAnimation();

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // The frame is picked by the sign of the speed rather than by elapsed time, giving one
            // still frame for each direction.
            if (body.getSpeed() < 0) {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider)
                    .getKeyFrame(0f);
            } else {
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider)
                    .getKeyFrame(0.2f);
            }

            // The string is drawn first so the spider is drawn over it.
            batch.draw(NewAssetsManager.getInstance().
                    getTextureRegion(TexturePath.spiderString), stringRectange.x,
                stringRectange.y, stringRectange.width, stringRectange.height);

            super.draw(batch, parentAlpha);

        }
    }

    public void requestFall() {
        falling = true;
    }

    @Override
    public void requestRemove() {
        super.requestRemove();
    }

    @Override
    public void setMovementSpeed(Vector2 movementSpeed) {
    }

    @Override
    public void reset() {
    }
}
