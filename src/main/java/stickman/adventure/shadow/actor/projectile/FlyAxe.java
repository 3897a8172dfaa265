package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.math.k;

import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.FlyAxeBody;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * Thrown axe that adds itself to the player's stage on construction.
 */
public final class FlyAxe extends EffectActor {

    private h texture;
    public FlyAxeBody body;
    public boolean flipX;
    public int state;
    public k hitRect;
    public float stateTime;
    float elapsed;
    com.badlogic.gdx.graphics.b_2 tint;

    public FlyAxe(float x, float y) {
	type = "FlyAxe";

	screenRectangle = new k();
	screenRectangle.e = 18;
	screenRectangle.f = 18;

	// Size passed in world units, 18/32 = 0.5625.
	body = WorldUtils.createFlyAxe(x, y, screenRectangle.e
		/ 32.0f, screenRectangle.f
		/ 32.0f);
	body.owner = this;
	flipX = false;

	// Body position is its centre, so half the size is taken off before converting.
	screenRectangle.c = transformToScreen(body.getX() - body.getWidth()
		* 0.5f);
	screenRectangle.d = transformToScreen(body.getY() - body.getHeight()
		* 0.5f);

	setOrigin(screenRectangle.e * 0.5f, screenRectangle.f * 0.5f);

	state = AxeState.FLYING;

	elapsed = 0;
	PlayerController.getInstance().stage.addActor(this);
    }

    @Override
    public final void act(float delta) {
	elapsed += delta;

	screenRectangle.c = transformToScreen(body.getX() - body.getWidth()
		* 0.5f);
	screenRectangle.d = transformToScreen(body.getY() - body.getHeight()
		* 0.5f);

	// velocity angle in radians turned into degrees
	setRotation(body.getVelocity().c() * 57.295776f);

	// fell out of the world
	if (body.getY() < -5) {
	    body.destroyBody();
	    this.remove();
	}

	// stateTime advances only while HITTING, so the hit animation starts from wherever it was
	// left.
	if (state == AxeState.HITTING) {
	    stateTime += delta;
	}

	super.act(delta);
    }

    @Override
    public final void draw(b_2 batch, float parentAlpha) {
	// Multiplied by parentAlpha so the axe fades with its parent.
	tint = getColor();
	batch.a(tint.t, tint.u, tint.v, tint.w * parentAlpha);

	texture = NewAssetsManager.getInstance().getTextureRegion(
		TexturePath.weaponBaseball);

	if (flipX && !texture.a()) {
	    texture.a(true, false);
	} else if (!flipX && texture.a()) {
	    texture.a(true, false);
	}

	batch.a(texture, screenRectangle.c, screenRectangle.d, getOriginX(),
		this.getOriginY(), screenRectangle.e, screenRectangle.f,
		this.getScaleX(), this.getScaleY(), this.getRotation());

	// hitRect is read here, so it must be set before state becomes HITTING.
	if (state == AxeState.HITTING) {
	    if (NewAssetsManager.getInstance().getAnimation(AnimationPath.axeHit)
		    .b(stateTime)) {
		// When the hit animation ends the axe leaves the stage; state returns to FLYING.
		state = AxeState.FLYING;
		this.remove();
	    } else {
		batch.a(
			NewAssetsManager.getInstance().getAnimation(
				AnimationPath.axeHit).a(stateTime),
			hitRect.c, hitRect.d, hitRect.e, hitRect.f);
	    }
	}

	// Resets the last colour component to 1 so later draws are not faded.
	batch.a(tint.t, tint.u, tint.v, 1);
    }

    public static final class AxeState {
	public static final int	FLYING	= 1;
	public static final int	HITTING	= 2;
    }

}
