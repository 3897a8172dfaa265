/*
 * AnimationActor that accepts hits from half its width left of its position to half its width
 * right, fitting horizontally centred drawing.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ShiftedHitActor extends AnimationActor{
	
	
	int levelId;
	
	@Override
	public final Actor hit(float x, float y, boolean touchable) {
		
		return super.hit(x + getWidth() * .5f, y, touchable);
	}
	

}
