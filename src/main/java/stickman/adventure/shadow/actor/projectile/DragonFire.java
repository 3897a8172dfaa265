/*
 * A fire effect that creates a fireball physics body offset from the given screen point. It draws
 * the dragon-fire texture, scaled 1.8 times, wherever that body goes. It has no pooling or
 * deactivation of its own.
 */
package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.FireBallBody;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class DragonFire extends EffectActor {

    private float scale;
    private TextureRegion texture;
    public FireBallBody body;

    public DragonFire(float x, float y) {
	scale = 1.8f;
	texture = NewAssetsManager.getInstance().getTextureRegion(
		TexturePath.dragon_fire);
	// The screen point is divided by 32 into body units, plus offsets of 25 and 15 pixels. The
	// size of 1.5625 by 0.9375 units equals 50 by 30 pixels at 32 per unit.
	body = WorldUtils.createFireBall(x / 32.0f
		+ 0.78125f, y / 32.0f
		+ 0.46875f, 1.5625f,
		0.9375f);
	setPosition(x, y);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
	// Converts the body position back to pixels. Subtracting 25 and 15 undoes the constructor
	// offsets, and the extra 10 and 13 shift the 90x54 drawing (50x30 scaled by 1.8) around the
	// body.
	float drawX = (body.getX() * 32.0f) - 25 - 10;
	float drawY = (body.getY() * 32.0f) - 15 - 13;

	batch.draw(texture, drawX, drawY, scale * 50, scale * 30);
    }
}
