/*
 * Base class for pickup items. Setting removed makes the next act destroy the item and detach it,
 * and while contact is true the item is not drawn.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.physics.MapObject;

public abstract class ItemActor extends GameActor {
	public Vector2 bodyInitPos;
	public boolean contact = false;
	public boolean removed = false;
	
	public ItemActor(){}

	public ItemActor(MapObject object) {
		super(object);
	}

	@Override
	public void act(float delta){
		super.act(delta);
		// destroy runs before remove, while the actor is still attached to its stage.
		if (removed){
			destroy();
			remove();
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		if (!contact)
			super.draw(batch, parentAlpha);
	}
	public abstract void pop();
	public abstract void eaten();
	public abstract void reset();
	
}
