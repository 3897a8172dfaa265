/*
 * Shows a spring that plays its bounce animation after requestBounce and shows a still frame after
 * requestStatic. A SpringBody from WorldUtils is linked back to the actor. Time runs only while
 * bouncing, and each bounce restarts it at zero.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.world.SpringBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;

public class Spring extends GameActor {

    private MapObject object;

    private float stateTime;

    private boolean isBouncing;

    private SpringBody body;

    public Spring(MapObject object) {
        super(object);

        this.object = object;
        stateTime = 0f;
        isBouncing = false;

        body = WorldUtils.createSpring(object.bounds.x, object.bounds.y,
            object.bounds.width, object.bounds.height);
        body.actor = this;

        // The map bounds are used as they are, with no transformToScreen call.
        screenRectangle.x = object.bounds.x;
        screenRectangle.y = object.bounds.y;
        screenRectangle.width = object.bounds.width;
        screenRectangle.height = object.bounds.height;
    }

    @Override
    public void act(float delta) {
        if (active) {
            super.act(delta);

            if (isBouncing) {
                stateTime += delta;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            if (isBouncing) {
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.spring).getKeyFrame(stateTime),
                    screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            } else {
                // At rest, the frame at time 0 is drawn.
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.spring).getKeyFrame(0.0f),
                    screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            }
        }
    }

    public void requestBounce() {
        isBouncing = true;
        stateTime = 0f;
    }

    public void requestStatic() {
        isBouncing = false;
    }
}
