/*
 * A thrown axe that adds itself to the player controller's stage when constructed and is then
 * driven by its FlyAxeBody. Each act copies the body position into an 18x18 screen rectangle and
 * turns the sprite along its velocity. Once the body drops below y = -5, the axe destroys the
 * body, leaves the stage and is discarded from ActorQueue. While state is HITTING, stateTime
 * advances and draw overlays the axe-hit animation in hitRect until it finishes, then the actor
 * removes itself.
 */
package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.FlyAxeBody;
import stickman.adventure.shadow.physics.ActorQueue;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class FlyAxe extends EffectActor {

    private TextureRegion texture;
    public FlyAxeBody body;
    public boolean flipX;
    public int state;
    /**
     * Area where the hit animation is drawn; it must be set before state becomes HITTING, since
     * draw reads it then.
     */
    public Rectangle hitRect;
    /**
     * Time into the hit animation; it grows only while HITTING and is not reset in this class.
     */
    public float stateTime;
    float elapsed;
    com.badlogic.gdx.graphics.Color tint;

    public FlyAxe(float x, float y) {
	type = "FlyAxe";

	screenRectangle = new Rectangle();
	screenRectangle.width = 18;
	screenRectangle.height = 18;

	// x and y go straight to the body, so they are in body units, while the 18-pixel size becomes
	// 0.5625 units.
	body = WorldUtils.createFlyAxe(x, y, screenRectangle.width
		/ 32.0f, screenRectangle.height
		/ 32.0f);
	body.actor = this;
	flipX = false;

	// The rectangle corner is the body centre minus half the body size, converted to screen.
	screenRectangle.x = transformToScreen(body.getX() - body.getWidth()
		* 0.5f);
	screenRectangle.y = transformToScreen(body.getY() - body.getHeight()
		* 0.5f);

	setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);

	state = AxeState.FLYING;

	elapsed = 0;
	// The axe adds itself to the stage, so callers need not add it.
	PlayerController.getInstance().stage.addActor(this);
    }

    @Override
    public final void act(float delta) {
	elapsed += delta;

	screenRectangle.x = transformToScreen(body.getX() - body.getWidth()
		* 0.5f);
	screenRectangle.y = transformToScreen(body.getY() - body.getHeight()
		* 0.5f);

	// velocity angle in radians turned into degrees
	setRotation(body.getVelocity().angleRad() * MathUtils.radiansToDegrees);

	// fell out of the world
	if (body.getY() < -5) {
	    // The body is destroyed first, then the actor leaves the stage and the queue; the rest of
	    // act still runs this frame.
	    body.destroyBody();
	    this.remove();
	    ActorQueue.getInstance().discard(this);
	}

	if (state == AxeState.HITTING) {
	    stateTime += delta;
	}

	super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
	tint = getColor();
	batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

	texture = NewAssetsManager.getInstance().getTextureRegion(
		TexturePath.weaponBaseball);

	// The region is fetched from the asset manager on every draw, so its flip is toggled only when
	// it differs from flipX.
	if (flipX && !texture.isFlipX()) {
	    texture.flip(true, false);
	} else if (!flipX && texture.isFlipX()) {
	    texture.flip(true, false);
	}

	batch.draw(texture, screenRectangle.x, screenRectangle.y, getOriginX(),
		this.getOriginY(), screenRectangle.width, screenRectangle.height,
		this.getScaleX(), this.getScaleY(), this.getRotation());

	// The axe is drawn first and the hit frame on top of it. When the animation has finished,
	// state returns to FLYING and the actor leaves the stage.
	if (state == AxeState.HITTING) {
	    if (NewAssetsManager.getInstance().getAnimation(AnimationPath.axeHit)
		    .isAnimationFinished(stateTime)) {
		state = AxeState.FLYING;
		this.remove();
	    } else {
		batch.draw(
			NewAssetsManager.getInstance().getAnimation(
				AnimationPath.axeHit).getKeyFrame(stateTime),
			hitRect.x, hitRect.y, hitRect.width, hitRect.height);
	    }
	}

	// Restores full alpha on the batch while keeping this actor's tint colour.
	batch.setColor(tint.r, tint.g, tint.b, 1);
    }

    /**
     * Integer values used by the state field.
     */
    public static final class AxeState {
	public static final int	FLYING	= 1;
	public static final int	HITTING	= 2;
    }

}
