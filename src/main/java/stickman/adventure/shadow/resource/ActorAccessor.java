/*
 * Lets the Universal Tween Engine animate an AnimationActor's position. getValues copies x, y or
 * both into the engine's buffer and returns how many slots it filled, and setValues writes the
 * interpolated numbers back through setX and setY.
 */
package stickman.adventure.shadow.resource;

import aurelienribon.tweenengine.TweenAccessor;

// Tween types: 1 = x, 2 = y, 3 = x and y.
public class ActorAccessor implements TweenAccessor{

	
	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		
		// Any other target class fails this cast with a ClassCastException.
		AnimationActor actor = (AnimationActor)target;
		
		switch (tweenType) {
		case 1: returnValues[0] = actor.getX(); return 1;
		case 2: returnValues[0] = actor.getY(); return 1;
		case 3:
			returnValues[0] = actor.getX();
			returnValues[1] = actor.getY();
			return 2;
		
		
		// An unknown type returns -1 slots; the assert fires only when assertions are enabled.
		default: assert false; return -1;
		}
		
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		
		AnimationActor actor = (AnimationActor)target;
		switch (tweenType) {
		case 1: actor.setX(newValues[0]); break;
		case 2: actor.setY(newValues[0]);break;
		case 3:
			actor.setX(newValues[0]);
			actor.setY(newValues[1]);
			break;		
		
		default: assert false; break;
		}

	}

}
