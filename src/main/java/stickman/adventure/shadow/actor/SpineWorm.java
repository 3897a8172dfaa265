/*
 * Drives an enemy that starts as a still egg and hatches into an animated worm, positioned by a
 * SpineWormBody made by WorldUtils. A CloudPig generator must be set before requestRemove is
 * called. requestRemove hands the worm back to that generator, returns it to the egg state, undoes
 * any vertical flip of the animation frames and takes it off the stage. Speed, start position and
 * reset are passed straight to the body.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.world.SpineWormBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class SpineWorm extends Enemy {
    private enum WORM_STATE {egg, worm};

    private CloudPig generator;
    private float textureWidth = 38f;
    private float textureHeight = 38f;
    private SpineWormBody body;
    private float stateTime;
    private WORM_STATE state;

    public SpineWorm(MapObject object) {
        super(object);
        body = WorldUtils.createSpineWorm(object.bounds.x, object.bounds.y,
            object.bounds.width, object.bounds.height);
        body.actor = this;

        faceToLeft = false;
        faceToDown = false;
        stateTime = 0f;
        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        screenRectangle.x = GameActor.transformToScreen(body.getX()) - 0.5f * screenRectangle.width;
        // Bottom-aligns the sprite: x is centered on the body, and y starts at the body's lower
        // edge.
        screenRectangle.y = GameActor.transformToScreen(body.getY() - 0.5f * body.getHeight());
        state = WORM_STATE.egg;
    }

    public void setGenerator(CloudPig generator) {
        this.generator = generator;
    }

    @Override
    public void act(float delta) {
        // Time runs only in the worm state, so after hatching the animation starts on its first
        // frame.
        if (state == WORM_STATE.worm) {
            stateTime += delta;
        }
        screenRectangle.x = GameActor.transformToScreen(body.getX()) - 0.5f * screenRectangle.width;
        screenRectangle.y = GameActor.transformToScreen(body.getY() - 0.5f * body.getHeight());

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (state == WORM_STATE.egg) {
            region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.spine_egg);
        } else {
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spineWorm)
                .getKeyFrame(stateTime);
        }

        super.draw(batch, parentAlpha);
    }

    public void requestBecomeWorm() {
        state = WORM_STATE.worm;
        // Restarting at 0 plays the worm animation from the start after each hatch.
        stateTime = 0f;
    }

    public void requestFallDown() {
        turnDown();
    }

    @Override
    public void requestRemove() {
        // generator is null until setGenerator has been called.
        generator.recycleObject(this);
        faceToLeft = false;
        state = WORM_STATE.egg;
        // restore the shared frames that were flipped vertically while facing down
        if (faceToDown) {
            for (TextureRegion frame :
                NewAssetsManager.getInstance().getAnimation(AnimationPath.spineWorm).getKeyFrames()) {
                if (faceToDown && frame.isFlipY()) {
                    frame.flip(false, true);
                }
            }
        }
        // Cleared only after the unflip loop, because that loop depends on it.
        faceToDown = false;
        this.remove();
    }

    @Override
    public void reset() {
        body.reset();
    }

    public void setInitPosition(Vector2 pos) {

        body.setPosition(pos);
    }

    @Override
    public void setMovementSpeed(Vector2 speed) {
        body.setMovementSpeed(speed);
    }
}
