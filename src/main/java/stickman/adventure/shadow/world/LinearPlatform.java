/*
 * Kinematic platform moving in a straight line at a fixed speed. loadProperties reads Dir and
 * Range, sets bounds around the body's current position and starts its velocity. update wraps a
 * one-way UP or DOWN platform across a band from y 0 to 15, or reverses a two-way one that has
 * left its range. A rider set through setRider is switched active along with the platform.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import stickman.adventure.shadow.actor.GameActor;

public class LinearPlatform extends Platform {
	
	/**
	 * Copied into velocity by loadProperties, so it must be set before that call.
	 */
	public float speed = 2f;
	/**
	 * Last velocity sent to the body; reverse flips it in place and reset sends it again.
	 */
	private Vector2 velocity;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	/**
	 * One of the Direction constants, taken from Dir.
	 */
	private int direction;

	// Values of the "Dir" map property.
	static final class Direction {
		public static final int UP		  = 1;
		public static final int DOWN 	  = 2;
		public static final int LEFT_RIGHT = 3;
		public static final int RIGHT_LEFT = 4;
		public static final int UP_DOWN	   = 5;
		public static final int DOWN_UP	   = 6;

		private static final int[] ALL_VALUES = {
			UP,
			DOWN,
			LEFT_RIGHT,
			RIGHT_LEFT,
			UP_DOWN,
			DOWN_UP
		};
		
		protected Direction() {}
	}

	public LinearPlatform(CameraController cameraController, float x, float y, float width, float height) {
		super(cameraController, x, y, width, height);

		velocity = new Vector2();
	}
	

	private void reverse() {
		// Negating both parts works for either axis, since the unused one stays 0.
		velocity.x = -velocity.x;
		velocity.y = -velocity.y;
		body.setLinearVelocity(velocity);
	}
	
	protected GameActor rider;
	private Vector2 startPosition;
	
	@Override
	public final void update() {
		if (this.direction == Direction.DOWN) {
			// DOWN: once the top edge reaches y 0 or below, the body jumps so its bottom edge sits
			// at y 15, with angle reset to 0.
			if (body.getPosition().y + getHeight() * 0.5f <= 0f) {
				body.setTransform(body.getPosition().x, 15f + getHeight() * 0.5f, 0f);
			}
		} else if (this.direction == Direction.UP) {
			// UP: once the bottom edge passes y 15, the body jumps so its top edge sits at y 0.
			if (body.getPosition().y - getHeight() * 0.5f > 15f) {
				body.setTransform(body.getPosition().x, -0.5f * getHeight(), 0f);
			}
		} else if (this.direction == Direction.UP_DOWN || this.direction == Direction.DOWN_UP) {
			// Tests the centre, so it reverses only after the centre has passed a bound.
			if (body.getPosition().y > maxY || body.getPosition().y < minY) reverse();
		} else if (this.direction == Direction.LEFT_RIGHT || this.direction == Direction.RIGHT_LEFT) {
			if (body.getPosition().x < minX || body.getPosition().x > maxX) reverse();
		}
		
		if (shouldDeactivate()) {
			rider.requestActive(false);
		} else if (shouldActivate()) {
			rider.requestActive(true);
		}
	}

	@Override
	protected final void createBody(float x, float y, float w, float h) {
		BodyUserData d = new BodyUserData();
		d.type = BodyUserData.Type.PLATFORM;
		d.name = "frame";
		d.owner = this;
		this.userData = d;
		
		// Platform body
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.KinematicBody;
		bd.position.set(x, y);
		
		PolygonShape s = new PolygonShape();
		s.setAsBox(w * 0.5f, h * 0.5f);
		
		FixtureDef ff = new FixtureDef();
		ff.shape = s;
		ff.density = 1.0f;
		ff.friction = 0.3f;
		
		body = PhysicsWorld.world.createBody(bd);
		body.createFixture(ff);
		body.setUserData(this.userData);
		// Bullet mode makes Box2D use continuous collision for this body.
		body.setBullet(true);
		
		s.dispose();
	}

	public final void setRider(GameActor rider) {
		this.rider = rider;
		// Saves a copy of the body position at the moment the rider is set.
		startPosition = new Vector2(body.getPosition());
	}
	
	/**
	 * Bounds come from the body's current position, so the body must already be in place. Example:
	 * Dir L_R with Range 3 at x 10 gives minX 7, maxX 13 and velocity (speed, 0). A missing Range
	 * counts as 0, and an unknown Dir leaves the direction as it was.
	 */
	public final void loadProperties(MapProperties properties) {
		Object v;
		
		v = properties.get("Dir");
		if (v.equals("UP")) {
			this.direction = Direction.UP;
		} else if (v.equals("DOWN")) {
			this.direction = Direction.DOWN;
		} else if (v.equals("U_D")) {
			this.direction = Direction.UP_DOWN;
		} else if (v.equals("D_U")) {
			this.direction = Direction.DOWN_UP;
		} else if (v.equals("L_R")) {
			this.direction = Direction.LEFT_RIGHT;
		} else if (v.equals("R_L")) {
			this.direction = Direction.RIGHT_LEFT;
		}		
		
		float range;
		v = properties.get("Range");
		if (v == null) {
			range = 0;
		} else {
			range  = Float.parseFloat((String)v);
		}
		
		// UP and DOWN get no bounds; update wraps them instead.
		switch (this.direction) {
			case Direction.LEFT_RIGHT:
			case Direction.RIGHT_LEFT: 
				minX = body.getPosition().x - range;
				maxX = body.getPosition().x + range;
				break;
			case Direction.UP_DOWN: 
			case Direction.DOWN_UP: 
				maxY = body.getPosition().y + range;
				minY = body.getPosition().y - range;
				break;
			default: 
				break;
		}
		
		// Only the moving axis is set; the other part stays 0 from construction.
		switch (this.direction) {
			case Direction.LEFT_RIGHT: 
				velocity.x = speed;
				break;
			case Direction.RIGHT_LEFT:
				velocity.x = -speed;
				break;
			case Direction.UP_DOWN:
			case Direction.UP:
				velocity.y = speed;
				break;
			case Direction.DOWN_UP: 
			case Direction.DOWN: 
				velocity.y = -speed;
				break;
			default: 
				break;
		}
		
		body.setLinearVelocity(velocity);
	}

	@Override
	public final void reset() {
		super.reset();
		// Sends the stored velocity again, which may already be reversed from its start.
		body.setLinearVelocity(velocity);
	}
}
