/*
 * Rock actor backed by a GiantRockBody configured from the map object's Speed, Direction, Distance
 * and WaitTime properties, and active from construction. Each act copies the body's position into
 * the screen rectangle, and draw chooses one of two textures by the rectangle's shape.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.world.GiantRockBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class GiantRock extends GameActor
{
	private GiantRockBody body;
	
	public GiantRock(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createGiantRock(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		
        // Missing properties default to speed 0, direction U_D, distance 0 and wait time 0; values
        // that are present must be strings, and the numeric ones must parse as floats.
        if (mapObject.properties.containsKey("Speed"))
        	body.setSpeed(Float.parseFloat((String)mapObject.properties.get("Speed")));
        else
        	body.setSpeed(0.0f);
        
        if (mapObject.properties.containsKey("Direction"))
        	body.setDirection((String)mapObject.properties.get("Direction"));
        else
        	body.setDirection("U_D");
        
        if (mapObject.properties.containsKey("Distance"))
        	body.setDistance(Float.parseFloat((String)mapObject.properties.get("Distance")));
        else
        	body.setDistance(0.0f);
        
        if (mapObject.properties.containsKey("WaitTime"))
        	body.waitTime = Float.parseFloat((String)mapObject.properties.get("WaitTime"));
        else
        	body.waitTime = 0.0f;
		
		active = true;
	}
	
	public void act(float delta)
	{
		if (this.active)
		{
			// Half the body size is subtracted from its centre before scaling to get the
			// lower-left corner; e.g. centre 5 and width 2 give 4 * 32 = 128.
			screenRectangle.x = transformToScreen(body.getCenterX() - 0.5f * body.getWidth()); 
			screenRectangle.y = transformToScreen(body.getCenterY() - 0.5f * body.getHeight()); 
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.active) {
			
			// Wider-than-tall rectangles use giantRock2; square or taller ones use giantRock1.
			if (screenRectangle.width > screenRectangle.height)
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock2), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			else
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.giantRock1), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		}
	}
}
