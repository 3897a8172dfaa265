/*
 * Shows a spear hazard as a looping shine animation, rotated and tied to a physics body made by
 * WorldUtils. The constructor picks the angle, drawn size and rotation origin from the Direction
 * property. It then passes that direction to the body and places the screen rectangle from the
 * body's center. While active, act keeps the rectangle following the body and removes the actor
 * once removed is set. draw pushes the spear beneath its siblings and draws the current frame at
 * that angle.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.world.SpearBody;
import stickman.adventure.shadow.data.BodyInfo;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;

public class Spear extends ItemActor {
    public BodyInfo tileObject;

    SpearBody body;
    /**
     * Source art size. The drawn height is scaled from the bounds by the ratio of these two, so
     * the picture keeps its proportions.
     */
    private static final float assetWidth = 74f;
    private static final float assetHeight = 78f;

    private float angle;
    float stateTime;

    public Spear(MapObject object) {
        super(object);
        body = WorldUtils.createSpear(object.bounds.x, object.bounds.y,
            object.bounds.width, object.bounds.height);
        body.actor = this;

        String direction = (String) object.properties.get("Direction");

        // A missing Direction property is treated like Up.
        if ("Up".equals(direction) ||
            !object.properties.containsKey("Direction")) {
            angle = 0;
            screenRectangle.width = object.bounds.width;
            // Example: a bounds width of 39 gives a height of 39 * 74 / 78 = 37.
            screenRectangle.height = object.bounds.width * assetWidth / assetHeight;
            this.setOrigin(0.5f * screenRectangle.width, 0.5f * screenRectangle.height);
        } else if ("Down".equals(direction)) {
            angle = 180f;
            screenRectangle.width = object.bounds.width;
            screenRectangle.height = object.bounds.width * assetWidth / assetHeight;
            this.setOrigin(0.5f * screenRectangle.width, 0.4f * screenRectangle.height);
        } else if ("Left".equals(direction)) {
            angle = 90f;
            // Sideways spears take their length from the bounds height. A height of 74 gives width
            // 74 and height 78, which is then turned 90 degrees.
            screenRectangle.width = object.bounds.height;
            screenRectangle.height = object.bounds.height * assetHeight / assetWidth;
            this.setOrigin(0.4f * screenRectangle.width, 0.4f * screenRectangle.height);
        } else if ("Right".equals(direction)) {
            angle = -90f;
            screenRectangle.width = object.bounds.height;
            screenRectangle.height = object.bounds.height * assetHeight / assetWidth;
            this.setOrigin(0.5f * screenRectangle.width, 0.5f * screenRectangle.height);
        } else {
            // An unknown direction keeps angle 0 and whatever size the base class set.
            this.setOrigin(0.5f * screenRectangle.width, 0.5f * screenRectangle.height);
        }

        body.setDirection(direction);
        // The body position is its center, so half the body size is taken off before converting to
        // screen units.
        screenRectangle.x = GameActor.transformToScreen(body.getX() - 0.5f * body.getWidth());
        screenRectangle.y = GameActor.transformToScreen(body.getY() - 0.5f * body.getHeight());

        stateTime = 0f;
    }

    @Override
    public void act(float delta) {
        if (active) {
            stateTime += delta;
            screenRectangle.x = GameActor.transformToScreen(body.getX() - 0.5f * body.getWidth());
            screenRectangle.y = GameActor.transformToScreen(body.getY() - 0.5f * body.getHeight());
            if (removed) {
                this.remove();
            }

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            // Index 0 makes the spear draw before its siblings, so other actors appear over it.
            setZIndex(0);

            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.spearShine).getKeyFrame(stateTime),
                screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(),
                screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(), angle);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void pop() {

    }

    @Override
    public void eaten() {

    }
}
