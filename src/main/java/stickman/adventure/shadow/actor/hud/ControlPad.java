/*
 * Draws a left/right control pad and, while either press flag is set, a finger sprite that bobs up
 * and down with a touch marker. The `state` value picks the pad texture. Callers set `state`,
 * `leftPressed`/`rightPressed` and the finger's x position. All of the finger's motion is computed
 * inside draw: each call moves it by `fingerVelocity`, and `animTimer` advances by a fixed 0.015
 * per call, so the speed and the pauses depend on the frame rate rather than on elapsed time.
 */
package stickman.adventure.shadow.actor.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class ControlPad extends Actor {

    private TextureRegion leftPressTexture, rightPressTexture, baseTexture, fingerTexture, touchTexture;
    /**
     * -1 draws the left-press texture, 0 the base and 1 the right-press texture; any other value
     * draws no pad, but the finger animation below still runs.
     */
    public int state;
    /**
     * Counts up only while the finger is paused at the bottom or the top of its path, and is reset
     * to zero each time the finger starts moving again.
     */
    public float animTimer;

    public boolean leftPressed, rightPressed;

    public Vector2 fingerPosition;
    public Vector2 touchPosition;
    public Vector2 fingerVelocity;

    public ControlPad() {
        state = 0;
        animTimer = 0.0F;
        leftPressTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.LRButton_LeftPress);
        rightPressTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.LRButton_RightPress);
        baseTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.LRButton_Base);
        fingerTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.finger);
        touchTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.touch);

        // The finger starts at y -200, which is below -100, so the first pressed frame goes
        // straight into the bottom pause branch.
        fingerPosition = new Vector2(-200, -200);
        touchPosition = new Vector2(-200, -200);
        fingerVelocity = new Vector2(0, 0);

        // Must run after `baseTexture` is loaded, because the overridden setScale reads its size.
        setScale(1.0F);
    }

    @Override
    public final void draw (Batch batch, float parentAlpha) {
        switch (state) {
            case -1:
                batch.draw(leftPressTexture, getX(), getY(), getWidth(), getHeight());
                break;

            case 0:
                batch.draw(baseTexture, getX(), getY(), getWidth(), getHeight());
                break;

            case 1:
                batch.draw(rightPressTexture, getX(), getY(), getWidth(), getHeight());
                break;
        }

        if(leftPressed || rightPressed) {
            // Anything below -80, or anything still moving down, uses the bottom logic; a finger
            // at or above -80 that is not descending is held at the top.
            if(fingerPosition.y < -80 || fingerVelocity.y < 0) {
                // While descending through the band from -90 down to just above -100, the touch
                // marker is sent back to y -200.
                if (fingerPosition.y <= -90 && fingerPosition.y > -100 && fingerVelocity.y < 0) {
                    touchPosition.y = -200;
                } else if (fingerPosition.y <= -100 && fingerVelocity.y <= 0) {
                    fingerVelocity.y = 0; //stop at start and count
                    animTimer += 0.015f;
                    if (animTimer > 0.5f) {
                        fingerVelocity.y = 1.2f;
                        animTimer = 0.0f;
                    }
                }

            } else {
                // The first call that finds the finger at or above -80 while rising stops it there
                // and shows the touch marker. It waits until the timer passes 0.8 (54 calls, 0.81)
                // and then descends.
                touchPosition.y = 40;
                fingerVelocity.y = 0; //stop at end and count
                animTimer += 0.015f;
                if (animTimer > 0.8f) {
                    fingerVelocity.y = -1.2f;
                    animTimer = 0.0f;
                }
            }

            // The position is applied after the branches, so a velocity zeroed on this call leaves
            // the finger still. This class never changes `fingerVelocity.x` from 0.
            fingerPosition.y += fingerVelocity.y;
            fingerPosition.x += fingerVelocity.x;
            // Drawn at the regions' own pixel sizes and at absolute coordinates, not relative to
            // the actor's position.
            batch.draw(touchTexture, touchPosition.x, touchPosition.y, touchTexture.getRegionWidth(), touchTexture.getRegionHeight());
            batch.draw(fingerTexture, fingerPosition.x, fingerPosition.y, fingerTexture.getRegionWidth(), fingerTexture.getRegionHeight());
        }
    }

    @Override
    public final void setScale(float scale) {
        // Only resizes the actor from the base texture times `scale`; it neither stores the scale
        // nor calls super, so `getScaleX`/`getScaleY` are unaffected.
        setSize(baseTexture.getRegionWidth() * scale, baseTexture.getRegionHeight() * scale);
    }
}
