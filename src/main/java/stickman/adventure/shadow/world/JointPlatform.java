/*
 * Builds a rotating cross-shaped platform from three kinematic Box2D bodies: a small sensor circle
 * at the pivot that carries the rotation, plus a horizontal and a vertical bar sized by brick
 * counts. update copies the pivot angle onto both bars, then cycles between resting for
 * pauseDuration updates and spinning at angularSpeed until a limit from setMode is reached.
 * getOffset turns each brick's grid offset into a world position at the current angle, and the
 * joint brick is switched with shouldDeactivate and shouldActivate.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.JointBrick;

public final class JointPlatform extends Platform {
	/**
	 * Scratch vector reused and returned by getOffset; a caller must copy it before the next call.
	 */
	private Vector2 tmpPosition;
	/**
	 * Brick offsets in brick units: index 0 is the centre, then left, down, right and up bricks in
	 * that order.
	 */
	private Array<Vector2> offsets;
	/**
	 * Radians per second, flipped in sign when a turn starts from a limit.
	 */
	private float angularSpeed;
	private int mode;
	/**
	 * Lower and upper rotation limits in radians, both 0 until setMode sets them.
	 */
	private float minAngle;
	private float maxAngle;
	/**
	 * Counts update calls spent resting, not seconds.
	 */
	private float elapsed;
	public float pauseDuration;
	/**
	 * Angle when the current turn began; a non-zero start lets a swing stop when it passes back
	 * through zero.
	 */
	private float lastAngle;
	/**
	 * Swing size in degrees read by setMode; 180 and -180 select one-sided half turns.
	 */
	public float angle;
	public JointBrick joint;
	private Body bodyA;
	private Body bodyB;
	
	// RISING: resting between turns; FALLING: turning until a limit is reached.
	private static final class OscillationMode {
		public static final int RISING  = 1;
		public static final int FALLING = 2;

		private static final int[] ALL_VALUES = {
			RISING,
			FALLING
		};
		
		protected OscillationMode() {}
	}

	/**
	 * Width and height are one brick; the counts give how many extra bricks extend from the centre
	 * on each side. createBody is empty, so all three bodies are built here.
	 */
	public JointPlatform(CameraController cameraController, float x, float y, float width, float height, int leftBrickNum, int downBrickNum, int rightBrickNum, int upBrickNum) {
		super(cameraController, x, y, width, height);

		BodyUserData d = new BodyUserData();
		d.type = BodyUserData.Type.PLATFORM;
		d.name = "frame";
		d.owner = this;
		this.userData = d;
		
		// Center bearing;
		BodyDef bd = new BodyDef();
		// Kinematic, so it turns at the velocity it is given and is not pushed by collisions.
		bd.type = BodyDef.BodyType.KinematicBody;
		bd.position.set(x, y);
		bd.angle = 0.0f;
		
		CircleShape cs = new CircleShape();
		cs.setRadius(0.25f);
		
		FixtureDef ffCenter = new FixtureDef();
		// A sensor, so the pivot carries angle and position without colliding.
		ffCenter.isSensor = true;
		ffCenter.shape = cs;
		ffCenter.density = 1.0f;
		ffCenter.friction = 0.3f;
		
		body = PhysicsWorld.world.createBody(bd);
		body.createFixture(ffCenter);
		body.setUserData(this.userData);
		
		
		// Horizontal bar
		Vector2[] vertices = { new Vector2(0, 0), new Vector2(0, 0), new Vector2(0, 0), new Vector2(0, 0) };
		
		BodyDef bb = new BodyDef();
		bb.type = BodyDef.BodyType.KinematicBody;
		bb.position.set(x, y);
		bb.angle = 0.0f;
		
		// Example: left 2, right 1 and width 1 give a bar from x = -2.5 to 1.5, covering the
		// centre brick, two bricks left and one right.
		if (leftBrickNum + rightBrickNum > 0) {
			// Left.
			vertices[0].set((-0.5f - leftBrickNum) * width, -0.5f * height);
			vertices[1].set((-0.5f - leftBrickNum) * width, 0.5f * height);

			// Right.
			vertices[2].set((0.5f + rightBrickNum) * width, 0.5f * height);
			vertices[3].set((0.5f + rightBrickNum) * width, -0.5f * height);
		} else {
			// With no side bricks, a box half a brick wide sits at the centre instead.
			vertices[0].set(-0.25f * width, -0.25f * height);
			vertices[1].set(-0.25f * width, 0.25f * height);
			vertices[2].set(0.25f * width, 0.25f * height);
			vertices[3].set(0.25f * width, -0.25f * height);
		}
		
		PolygonShape s = new PolygonShape();
		s.set(vertices);
		
		
		FixtureDef ff = new FixtureDef();
		ff.shape = s;
		ff.density = 1.0f;
		ff.friction = 0.3f;
		
		bodyA = PhysicsWorld.world.createBody(bb);
		bodyA.createFixture(ff);
		bodyA.setUserData(this.userData);
		
		// Vertical bar
		if (upBrickNum + downBrickNum > 0) {
			// Left.
			vertices[0].set(-0.5f  * width, (-0.5f - downBrickNum) * height);
			vertices[1].set(-0.5f  * width, (0.5f + upBrickNum) * height);

			// Right.
			vertices[2].set(0.5f * width, (0.5f + upBrickNum) * height);
			vertices[3].set(0.5f * width, (-0.5f - downBrickNum) * height);
			
			// With bricks on one side only, the empty end stops a quarter brick past the centre
			// instead of half a brick.
			if (upBrickNum == 0) {
				vertices[1].set(-0.5f * width, 0.25f * height);
				vertices[2].set(0.5f * width, 0.25f * height);
			} else if (downBrickNum == 0) {
				vertices[0].set(-0.5f * width, -0.25f * height);
				vertices[3].set(0.5f * width, -0.25f * height);
			}
		} else {
			vertices[0].set(-0.25f * width, -0.25f * height);
			vertices[1].set(-0.25f * width, 0.25f * height);
			vertices[2].set(0.25f * width, 0.25f * height);
			vertices[3].set(0.25f * width, -0.25f * height);
		}
		
		PolygonShape s2 = new PolygonShape();
		s2.set(vertices);
		
		// The FixtureDef is reused with the second shape; Box2D copies fixture data on creation.
		ff.shape = s2;
		ff.density = 1.0f;
		ff.friction = 0.3f;
		
		// Same BodyDef, so both bars start at the pivot with angle 0.
		bodyB = PhysicsWorld.world.createBody(bb);
		bodyB.createFixture(ff);
		bodyB.setUserData(this.userData);

		// Box2D clones shapes into fixtures, so the shapes can be freed now.
		cs.dispose();
		s.dispose();
		s2.dispose();

		tmpPosition = new Vector2(0,0);
		
		offsets = new Array<Vector2>();
		offsets.add(new Vector2(0, 0));
		// Example: left 2 adds (-1, 0) and (-2, 0).
		for (int i = 0; i < leftBrickNum;++i) offsets.add(new Vector2(-1f * (i + 1), 0));
		for (int i = 0; i < downBrickNum;++i) offsets.add(new Vector2(0, -1f * (i + 1)));
		for (int i = 0; i < rightBrickNum;++i) offsets.add(new Vector2(1f * (i + 1), 0));
		for (int i = 0; i < upBrickNum;++i) offsets.add(new Vector2(0, 1f * (i + 1)));
		
		// The longest arm in bricks is used for both axes; counts 2, 0, 1, 3 give (3, 3).
		float max = Math.max(Math.max(leftBrickNum, rightBrickNum), Math.max(upBrickNum, downBrickNum));
		extent.set(max, max);
		
		mode = OscillationMode.RISING;
		elapsed = 0f;
		lastAngle = 0;
	}

	/**
	 * Rotates the offset by the pivot angle and adds the pivot position: offset (1, 0) at angle
	 * PI/2 with pivot (5, 5) gives about (5, 6).
	 */
	public final Vector2 getOffset(int idx) {
		tmpPosition.set(offsets.get(idx));
		tmpPosition.rotateRad(body.getAngle());
		
		tmpPosition.x += body.getPosition().x;
		tmpPosition.y += body.getPosition().y;
		
		return tmpPosition;
	}
	
	@Override
	public final void update() {
		// Only the pivot has angular velocity; the bars have none and copy its angle each update.
		bodyB.setTransform(bodyB.getPosition(), body.getAngle());
		bodyA.setTransform(bodyA.getPosition(), body.getAngle());
		
		if (mode == OscillationMode.FALLING)  {
			// A turn ends when the angle leaves [minAngle, maxAngle], or, with a non-zero minAngle
			// and a turn that began away from zero, when it comes within 0.001 of zero. With angle
			// 45 a swing from +0.785 rad therefore halts at the centre before going on to -0.785.
			if((minAngle !=0 && body.getAngle() < .001f && body.getAngle() > -.001f && lastAngle != 0) 
					|| body.getAngle() > maxAngle || body.getAngle() < minAngle ){
				// Snapping to the exact limit matters, because the resting branch flips direction
				// only when the angle equals a limit.
				if (body.getAngle() > maxAngle) {
					body.setTransform(body.getPosition(), maxAngle);
				} else if (body.getAngle() < minAngle) {
					body.setTransform(body.getPosition(), minAngle);
				}
				
				mode = OscillationMode.RISING;
				elapsed = 0f;
				body.setAngularVelocity(0f);
			}
		} else {
			// Counted per update call, not in seconds.
			elapsed++;
			if (elapsed > pauseDuration) {
				// After a stop near zero the angle matches neither limit, so the next turn keeps
				// the same direction. In Loop mode a positive speed never reaches Float.MAX_VALUE,
				// so the platform keeps turning.
				if (body.getAngle() == maxAngle || body.getAngle() == minAngle) {
					angularSpeed *= -1;
				}
				
				body.setAngularVelocity(angularSpeed);
				
				mode = OscillationMode.FALLING;
				lastAngle = body.getAngle();
			}
		}
		
		// Passes the platform's activation state on to its joint brick.
		if (shouldDeactivate()) {
			joint.requestActive(false);
		} else if (shouldActivate()) {
			joint.requestActive(true);
		}
	}

	/**
	 * Empty because the constructor builds the three bodies itself.
	 */
	@Override
	public final void createBody(float x, float y, float width, float height) {
	}

	// Speed is given in degrees and stored in radians.
	public final void setAngularSpeed(float speed) {
		angularSpeed = MathUtils.degreesToRadians * speed;
	}
	
	/**
	 * Reads angle, so set angle first. Oscillation with 45 gives limits of about -0.785 and 0.785
	 * rad, 180 gives 0 to PI and -180 gives -PI to 0. Loop allows open-ended turning up from 0;
	 * any other string leaves the limits as they were.
	 */
	public final void setMode(String mode) {
		if ("Oscillation".equals(mode)) {
			if (angle == 180) {
				minAngle = 0;
				maxAngle = MathUtils.PI;
			} else if (angle == -180) {
				minAngle = -MathUtils.PI;
				maxAngle = 0;
			} else {
				minAngle = -1 * Math.abs(angle) * MathUtils.degreesToRadians;
				maxAngle = Math.abs(angle) * MathUtils.degreesToRadians;
			}
		} else if ("Loop".equals(mode)) {
			maxAngle = Float.MAX_VALUE;
			minAngle = 0;
		}
	}
	

	@Override
	public final void reset() {
		super.reset();
		// Restarts the spin after the base reset; mode and elapsed keep their values.
		body.setAngularVelocity(angularSpeed);
	}

	public final float getAngle() {
		return body.getAngle();
	}
}
