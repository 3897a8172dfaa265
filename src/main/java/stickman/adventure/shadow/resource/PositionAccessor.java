package stickman.adventure.shadow.resource;

public class PositionAccessor implements a.a.e {
	
	/**
	 * Returns how many values were written: 1 for types 1 and 2, 2 for type 3, and -1 for any
	 * other type.
	 */
	@Override
	public final int a(Object target, int tweenType, float[] returnValues) {
		int returnVal = 1;
		com.badlogic.gdx.graphics.j position = (com.badlogic.gdx.graphics.j)target;
		switch (tweenType)
		{
			case 1: returnValues[0] = position.a.a; break;
			case 2: returnValues[0] = position.a.b; break;
			case 3:
			{
				returnValues[0] = position.a.a;
				returnValues[1] = position.a.b;
				returnVal = 2;
				break;
			}
			default: assert false; returnVal = -1; break;
		}
		return returnVal;
	}

	/**
	 * Writes back the same slots that the getter reads for each tween type.
	 */
	@Override
	public final void b(Object target, int tweenType, float[] newValues) {
		com.badlogic.gdx.graphics.j camera = (com.badlogic.gdx.graphics.j)target;
		switch (tweenType)
		{
			case 1: camera.a.a = newValues[0]; break;
			case 2: camera.a.b = newValues[0]; break;
			case 3: camera.a.a = newValues[0]; camera.a.b = newValues[1]; break;
			default: assert false; break;
		}

	}

}
