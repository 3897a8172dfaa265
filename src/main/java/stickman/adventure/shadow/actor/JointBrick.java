/*
 * Renders a rotating cluster of bricks driven by a JointPlatform physics body. The constructor
 * reads arm lengths and rotation settings from map properties, builds the body through WorldUtils,
 * and lays out one rectangle for the centre plus one per arm brick. Each act copies the body's
 * per-brick offsets and angle into those rectangles. draw then renders them rotated about their
 * own centres, with the centre brick using its own texture.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.world.JointPlatform;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class JointBrick extends GameActor {
	private JointPlatform body;
	private Array<Rectangle> bodyRectangles;
	private int totalBrickNum;

	public JointBrick (MapObject item) {
		// Arm lengths, in bricks, for each direction. A missing property means no bricks on that
		// side.
		int left, up, right, down;

		if (item.properties.containsKey("Left")) left = Integer.parseInt((String) item.properties.get("Left"));
		else left = 0;
		
		if (item.properties.containsKey("Down")) down = Integer.parseInt((String) item.properties.get("Down"));
		else down = 0;
		
		if (item.properties.containsKey("Right")) right = Integer.parseInt((String) item.properties.get("Right"));
		else right = 0;
		
		if (item.properties.containsKey("Up")) up = Integer.parseInt((String) item.properties.get("Up"));
		else up = 0;
		
		body = WorldUtils.createJointBrick(
				item.bounds.x, item.bounds.y, item.bounds.width, item.bounds.height, 
				left, down, right, up);
		
		// Links the body back to this actor.
		body.joint = this;
		
		// Missing RotationAngle and WaitTicks fall back to Float.MAX_VALUE, a missing
		// RotationStyle to Loop, and a missing AngularVelocity to 0.
		if (item.properties.containsKey("RotationAngle"))
			body.angle = Float.parseFloat((String) item.properties.get("RotationAngle"));
		else
			body.angle = Float.MAX_VALUE;
		
		if (item.properties.containsKey("RotationStyle"))
			body.setMode((String) item.properties.get("RotationStyle"));
		else
			body.setMode("Loop");
		
		if (item.properties.containsKey("AngularVelocity"))
			body.setAngularSpeed(Float.parseFloat((String) item.properties.get("AngularVelocity")));
		else
			body.setAngularSpeed(0f);
		
		if (item.properties.containsKey("WaitTicks"))
			body.pauseDuration = Float.parseFloat((String) item.properties.get("WaitTicks"));
		else
			body.pauseDuration = Float.MAX_VALUE;
		
		screenRectangle.width = item.bounds.width;
		screenRectangle.height = item.bounds.height;
		// Body offsets are centres in world units, so half the size is subtracted after conversion
		// to get the lower-left corner.
		screenRectangle.x = transformToScreen(this.body.getOffset(0).x) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(this.body.getOffset(0).y) - screenRectangle.height * 0.5f;

		bodyRectangles = new Array<Rectangle>();
		
		// The centre entry is screenRectangle itself, so updating index 0 also moves the actor's
		// own bounds.
		bodyRectangles.add(screenRectangle);
		
		// Arm rectangles are added left, down, right, then up. act pairs rectangle i with
		// body.getOffset(i), so this order must match the body's offsets. For example, Left=2 and
		// Up=1 give 4 entries: 0 is the centre, 1 and 2 are left, 3 is up.
		for (int i = 0; i < left; i++)
			bodyRectangles.add(new Rectangle(
					item.bounds.x - item.bounds.width * (i + 1), 
					item.bounds.y, 
					item.bounds.width, 
					item.bounds.height));
		
		for (int i = 0; i < down; i++)
			bodyRectangles.add(new Rectangle(
					item.bounds.x, 
					item.bounds.y - item.bounds.height * (i + 1), 
					item.bounds.width, 
					item.bounds.height));
		
		for (int i = 0; i < right; i++)
			bodyRectangles.add(new Rectangle(
					item.bounds.x + item.bounds.width * (i + 1), 
					item.bounds.y, 
					item.bounds.width, 
					item.bounds.height));
		
		for (int i = 0; i < up; i++)
			bodyRectangles.add(new Rectangle(
					item.bounds.x, 
					item.bounds.y + item.bounds.height * (i + 1), 
					item.bounds.width, 
					item.bounds.height));
		
		// Equals bodyRectangles.size, and act loops over exactly this many offsets.
		totalBrickNum = left + 1 + down + right + up;
	}
	
	@Override
	public void act(float deltaTime){
		if (active)
		{
			for (int i = 0; i < totalBrickNum; i++)
			{
				bodyRectangles.get(i).x = transformToScreen(this.body.getOffset(i).x) - bodyRectangles.get(i).width * 0.5f;
				bodyRectangles.get(i).y = transformToScreen(this.body.getOffset(i).y) - bodyRectangles.get(i).height * 0.5f;
			}

			// The body angle is in radians, while the actor's rotation is stored in degrees for
			// drawing.
			this.setRotation(this.body.getAngle() * MathUtils.radiansToDegrees);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		if (active)
		{
			// Center (0)
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jointBrick), 
					bodyRectangles.get(0).x, bodyRectangles.get(0).y, 
					bodyRectangles.get(0).width*0.5f, bodyRectangles.get(0).height*0.5f, 
					bodyRectangles.get(0).width, bodyRectangles.get(0).height, 
					1f, 1f, 
					getRotation());
			
			// The rest
			for (int i = 1; i < bodyRectangles.size; i++)
			{
				// Every brick turns by the same angle about its own centre. Positions come from
				// the body offsets, and getRotation only sets each sprite's orientation.
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.brick), 
						bodyRectangles.get(i).x, bodyRectangles.get(i).y, 
						bodyRectangles.get(i).width*0.5f, bodyRectangles.get(i).height*0.5f, 
						bodyRectangles.get(i).width, bodyRectangles.get(i).height, 
						1f, 1f, 
						getRotation());
			}
			
			
			super.draw(batch, parentAlpha);
		}
	}
}
