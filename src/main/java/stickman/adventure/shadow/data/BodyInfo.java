/*
 * Plain mutable holder pairing a map object with a position; both fields start null.
 */
package stickman.adventure.shadow.data;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;

public final class BodyInfo {
	public MapObject body;
	public Vector2 position;
	
	public BodyInfo() {}
	
}
