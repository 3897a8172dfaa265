/*
 * A WaterActor whose animation starts partway through and whose draw shows only the water drop
 * animation.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;

public class Swamp extends WaterActor {

    private float animationDuration;

    public Swamp(MapObject object) {
        super(object);
        animationDuration = (NewAssetsManager.getInstance().getAnimation(AnimationPath.swamp))
            .getAnimationDuration();
        // stateTime starts at frame times the full animation length rather than at zero.
        stateTime = animationDuration * frame;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The drop plays once at waterdropPosition, 72 x 64. When it ends, the flag is cleared and
        // its time reset, so the next drop starts from its first frame.
        if (waterdrop) {
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.waterDrop).getKeyFrame(waterdropStateTime),
                waterdropPosition, screenRectangle.y, 72f, 64f);

            if (NewAssetsManager.getInstance().getAnimation(AnimationPath.waterDrop).isAnimationFinished(waterdropStateTime)) {
                waterdrop = false;
                waterdropStateTime = 0f;
            }
        }
    }
}
