/*
 * Spawns hornets from a pool of four, but only while the visible window overlaps the Start..End
 * range. The constructor fills the pool and arms a random delay. When the delay expires, act takes
 * the first pooled hornet, picks its speed and start point from the player's movement state, and
 * adds it to the stage. Hornets return themselves through recycleObject, which restarts spawning
 * if the pool had run dry.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;

public class HornetGenerator extends GameActor {
	private float startPosition, endPosition;
	private int maxNumOnScreen;
	private float maxHorizontalVelocity;
	private float maxVerticalVelocity;
	private long minDeltaMillis, maxDeltaMillis;
	private Array<Hornet> hornetsOnScreen;
	private long startMillis;
	private long deltaMillis;
	
	/**
	 * These defaults hold unless the map object carries Start or End, which are parsed as floats
	 * and compared against the screen edge position.
	 */
	public HornetGenerator(MapObject obj) {
		startPosition = Float.MIN_VALUE;
		endPosition = Float.MAX_VALUE;
		maxNumOnScreen = 4;
		maxHorizontalVelocity = 10.0f;
		maxVerticalVelocity = 16.0f;
		minDeltaMillis = 600;
		maxDeltaMillis = 2000;
		
		hornetsOnScreen = new Array<Hornet>();
		
		// Pool hornets wait off screen at y = -50. Each one is given this generator so it can come
		// back through recycleObject.
		for (int i = 0; i < maxNumOnScreen; i++) {
			MapObject hornetObj = new MapObject(new Vector2(0, -50), new Vector2(34, 34), "Hornet");
			Hornet hornet = new Hornet(hornetObj);
			hornet.setGenerator(this);
			hornetsOnScreen.add(hornet);
		}
		
		if (obj.properties.containsKey("Start"))
			startPosition = Float.parseFloat((String)obj.properties.get("Start"));
		if (obj.properties.containsKey("End"))
			endPosition = Float.parseFloat((String)obj.properties.get("End"));
		
		startMillis = System.currentTimeMillis();
		deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
	}
	
	@Override
	public void act(float deltaTime) {
		// Spawning is skipped while the view, from the edge to edge + 25, lies outside Start..End.
		if (endPosition < WorldUtils.getScreenEdgePosition() || startPosition > WorldUtils.getScreenEdgePosition() + 25)
			return;
		
		long currentMillis = System.currentTimeMillis();
		// Timing uses wall-clock milliseconds, not deltaTime.
		if (currentMillis - startMillis > deltaMillis) {
			Hornet hornet = hornetsOnScreen.get(0);
			hornetsOnScreen.removeIndex(0);
			
			Vector2 movementSpeed, hornetPosition;
			// When the player is idle or running left, horizontal speed is anywhere in [-10, 10].
			// A hornet moving right starts in the left half of the 25-wide view, and one moving
			// left starts in the right half.
			if (PlayerController.getInstance().isIdleLeft() || PlayerController.getInstance().isIdleRight() || PlayerController.getInstance().isRunningLeft()) {
				movementSpeed = new Vector2(MathUtils.random(-1.0f * maxHorizontalVelocity, maxHorizontalVelocity), maxVerticalVelocity);
				if (movementSpeed.x > 0)
					hornetPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition(), WorldUtils.getScreenEdgePosition() + 12.5f), -2);
				else
					hornetPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition() + 12.5f, WorldUtils.getScreenEdgePosition() + 25), -2);
			} else {
				// In any other player state, the hornet starts anywhere in the view and moves
				// right at 3 to 10.
				hornetPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition(), WorldUtils.getScreenEdgePosition() + 25), -2);
				movementSpeed = new Vector2(MathUtils.random(3, maxHorizontalVelocity), maxVerticalVelocity);
			}

			hornet.reset();
			hornet.setMovementSpeed(movementSpeed);
			hornet.setInitPosition(hornetPosition);
			getStage().addActor(hornet);
			
			startMillis = System.currentTimeMillis();
			// With the pool empty, the delay becomes Long.MAX_VALUE, so the check above cannot
			// pass until recycleObject rearms it.
			if (hornetsOnScreen.size > 0)
				deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
			else
				deltaMillis = Long.MAX_VALUE;
		}
	}
	
	public void recycleObject(Hornet hornet) {
		// The timer restarts only when the pool was empty, so a countdown already in progress is
		// left alone.
		if (hornetsOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		hornetsOnScreen.add(hornet);
	}
}
