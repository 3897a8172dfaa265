/*
 * Abstract base for visual effect actors; act and draw defer directly to GameActor, giving
 * subclasses a common type to override from.
 */
package stickman.adventure.shadow.actor.projectile;

import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.actor.GameActor;

public abstract class EffectActor extends GameActor {

    @Override
    public void act(float delta) {
	super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
	super.draw(batch, parentAlpha);
    }
}
