/*
 * Base actor holding a screen rectangle, a type string, an optional group and an active flag that
 * subclasses check before acting or drawing.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.group.Group;
import stickman.adventure.shadow.physics.MapObject;

abstract public class GameActor extends Actor {
	public Rectangle screenRectangle;
	public String type;
	protected Group group;

	public boolean active = false;

	public GameActor() {
		screenRectangle = new Rectangle();
	}

	public GameActor(MapObject mapObject) {
		// The rectangle is the map object's own bounds instance, so later edits change both.
		screenRectangle = mapObject.bounds;
		type = mapObject.getType();
	}

	public static float transformToScreen(float x) {
		return x * 32f;
	}

	public Rectangle getRect() {
		return screenRectangle;
	}

	public void requestActive(boolean active) {
		this.active = active;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public void destroy() {

	}

}
