/*
 * Tween-engine accessor that reads and writes an orthographic camera's position: type 1 is x, type
 * 2 is y and type 3 is both.
 */
package stickman.adventure.shadow.resource;

public class PositionAccessor implements aurelienribon.tweenengine.TweenAccessor {
	
	@Override
	public final int getValues(Object target, int tweenType, float[] returnValues) {
		// The return value tells the engine how many slots of the array were filled; an unknown
		// type returns -1.
		int returnVal = 1;
		com.badlogic.gdx.graphics.OrthographicCamera camera = (com.badlogic.gdx.graphics.OrthographicCamera)target;
		switch (tweenType)
		{
			case 1: returnValues[0] = camera.position.x; break;
			case 2: returnValues[0] = camera.position.y; break;
			case 3:
			{
				returnValues[0] = camera.position.x;
				returnValues[1] = camera.position.y;
				returnVal = 2;
				break;
			}
			default: assert false; returnVal = -1; break;
		}
		return returnVal;
	}

	@Override
	public final void setValues(Object target, int tweenType, float[] newValues) {
		com.badlogic.gdx.graphics.OrthographicCamera camera = (com.badlogic.gdx.graphics.OrthographicCamera)target;
		switch (tweenType)
		{
			case 1: camera.position.x = newValues[0]; break;
			case 2: camera.position.y = newValues[0]; break;
			// Type 3 expects newValues to hold x and then y, the same order getValues writes them
			// in.
			case 3: camera.position.x = newValues[0]; camera.position.y = newValues[1]; break;
			default: assert false; break;
		}

	}

}
