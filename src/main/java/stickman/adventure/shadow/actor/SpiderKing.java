/*
 * Runs the boss spider: a large sprite on a thick string, a health bar above it, and a flashing
 * tint while it defends. All of it is driven by a SpiderKingBody from WorldUtils. The constructor
 * sizes the sprite and string the same way as the small spider, but the boss starts active. Each
 * act tracks the body, keeps the string attached until requestFall and updates the bar from
 * health. Once the sprite drops below y -200, act deactivates the boss and asks its
 * SpiderKingGroup to clear the area and add the pipe sensor. draw layers the string, then the bar,
 * then the sprite, with the sprite wrapped in startDefence and endDefence.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.LinkedList;

import stickman.adventure.shadow.actor.group.SpiderKingGroup;
import stickman.adventure.shadow.world.SpiderKingBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.BloodActor;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class SpiderKing extends Enemy {

    private static final float textureWidth = 212f;
    private static final float textureHeight = 146f;

    private static final float stringWidth = 50f;

    private Rectangle stringRectange;

    private float stateTime;

    private boolean falling;

    private SpiderKingBody body;

    private long effectStartMillis;
    private long effectDeltaMillis;
    /**
     * Tint colors used in turn while defending. The head of the list is the current tint.
     */
    private LinkedList<Color> effectColors;

    /**
     * Holds the actor's own Color object so endDefence can put it back on the batch.
     */
    private Color parentColor;

    private BloodActor label;

    public SpiderKing(MapObject object) {
        super(object);
        body = WorldUtils.createSpiderKing(object.bounds.x, object.bounds.y,
            object.bounds.width, object.bounds.height);
        body.actor = this;

        screenRectangle.width = textureWidth;
        screenRectangle.height = textureHeight;
        screenRectangle.x = transformToScreen(body.getX()) - 0.5f * screenRectangle.width;
        screenRectangle.y = transformToScreen(body.getY()) - 0.5f * screenRectangle.height;

        stringRectange = new Rectangle();
        stringRectange.width = stringWidth;
        stringRectange.height = 480f - screenRectangle.y - 0.5f * screenRectangle.height;
        stringRectange.x = screenRectangle.x + 0.5f * (screenRectangle.width - stringRectange.width);
        stringRectange.y = screenRectangle.y + 0.5f * screenRectangle.height;

        setOrigin(0.5f * screenRectangle.width, 0.5f * screenRectangle.height);

        stateTime = 0f;
        falling = false;
        // Unlike the small spider, the boss acts from the start.
        active = true;

        effectColors = new LinkedList<Color>();
        effectColors.add(Color.DARK_GRAY);
        effectColors.add(Color.LIGHT_GRAY);
        // How many milliseconds each tint is shown before switching.
        effectDeltaMillis = 200;

        parentColor = this.getColor();

        label = new BloodActor();
        label.progress = 1.0f;
        label.setScale(0.5f);
    }

    @Override
    public void act(float delta) {

        if (active) {
            stateTime += delta;

            screenRectangle.x = transformToScreen(body.getX()) - 0.5f * screenRectangle.width;
            screenRectangle.y = transformToScreen(body.getY()) - 0.5f * screenRectangle.height;
            if (falling) {
                setRotation(body.getBody().getAngle() * MathUtils.radiansToDegrees);
                stringRectange.y += 10f;
            } else {
                stringRectange.y = screenRectangle.y + 0.5f * screenRectangle.height;
                stringRectange.x = screenRectangle.x + 0.5f * (screenRectangle.width - stringRectange.width);
                stringRectange.height = 480f - screenRectangle.y - 0.5f * screenRectangle.height;
            }
            // once it has fallen off the screen, clear the boss area and open the exit
            if (screenRectangle.y < -200) {
                // active is cleared first, so this block runs only once. The casts require the
                // actor's group to be a SpiderKingGroup.
                active = false;
                ((SpiderKingGroup) group).removeAllActors();
                ((SpiderKingGroup) group).addPipeSensor();
            }

            // The bar is full at health 12, so health 6 gives progress 0.5.
            label.progress = body.health / 12.0f;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (active) {
            batch.draw(NewAssetsManager.getInstance().
                    getTextureRegion(TexturePath.spiderString), stringRectange.x,
                stringRectange.y, stringRectange.width, stringRectange.height);

            // This holds whenever health is zero or more, so the bar is hidden only for negative
            // health.
            if (body.health / 12.0f >= 0) {
                // Places the bar 20 units above the sprite's top edge, shifted left from its
                // center.
                label.setPosition(screenRectangle.x + 0.5f * screenRectangle.width - 56.0f,
                    screenRectangle.y + screenRectangle.height + 20f);
                label.draw(batch, parentAlpha);
            }

            // Only the sprite, drawn between startDefence and endDefence, gets the tint. The
            // string and bar are drawn before it.
            if (isDefencing()) {
                startDefence(batch);
            }

            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spiderKing)
                .getKeyFrame(stateTime);
            // The sprite is drawn with the actor's origin, scale and rotation, so after
            // requestFall it turns about its center.
            batch.draw(region, screenRectangle.x, screenRectangle.y,
                getOriginX(), getOriginY(), screenRectangle.width, screenRectangle.height,
                getScaleX(), getScaleY(), getRotation());

            if (isDefencing()) {
                endDefence(batch);
            }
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

    @Override
    public boolean isDefencing() {
        return body.defenceTime > 0;
    }

    @Override
    public void startDefence(Batch batch) {
        // effectStartMillis starts at 0, so the first call swaps at once. After that the two
        // colors alternate: dark gray for 200 ms, then light gray for 200 ms, and so on.
        batch.setColor(effectColors.get(0));
        // cycle through the effect colors
        if (System.currentTimeMillis() - effectStartMillis > effectDeltaMillis) {
            Color color = effectColors.remove(0);
            effectColors.add(color);
            effectStartMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void endDefence(Batch batch) {
        // Puts the actor's own color back on the batch so later drawing is untinted.
        if (parentColor != null) {
            batch.setColor(parentColor);
        }
    }
}
