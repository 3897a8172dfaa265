/*
 * Hornet enemy run by a HornetGenerator: setMovementSpeed puts it on screen with a velocity, and
 * act keeps its screen rectangle centred on the body. Once the body falls below y -3, the hornet
 * is stopped, handed back to the generator, reset to its default facing and removed from the
 * stage. requestFallDown only sets the downward flag, which Enemy.draw turns into a vertical flip.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.world.HornetBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;

public class Hornet extends Enemy
{
	private float stateTime;
	private HornetBody hornetBody;

	private float textureWidth = 130.0f;
	private float textureHeight = 118.0f;
	
	private boolean onScreen;

	private HornetGenerator generator;
	
	public Hornet(MapObject mapObject) {
		super(mapObject);

		hornetBody = WorldUtils.createHornet(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		hornetBody.actor = this;

		onScreen = false;
		faceToLeft = false;
		faceToDown = false;
		stateTime = 0;

		screenRectangle.width = 46;
		// Height keeps the texture's aspect ratio: 118 * 46 / 130 is about 41.7.
		screenRectangle.height = textureHeight * screenRectangle.width / textureWidth;
		screenRectangle.x = transformToScreen(hornetBody.getCenterX()) - 0.5f * screenRectangle.width;
		screenRectangle.y = transformToScreen(hornetBody.getCenterY()) - 0.5f * screenRectangle.height;
	}

	@Override
	public void act(float delta)
	{
		if (onScreen)
		{
			stateTime += delta;

			screenRectangle.x = transformToScreen(hornetBody.getCenterX()) - 0.5f * screenRectangle.width;
			screenRectangle.y = transformToScreen(hornetBody.getCenterY()) - 0.5f * screenRectangle.height;
			
			if (hornetBody.getCenterY() < -3)
			{
				hornetBody.setLinearVelocity(new Vector2(0, 0));
				// The generator must have been set by this point, and it receives the hornet
				// before the facing state is cleared.
				generator.recycleObject(this);
				
				onScreen = false;
				
				faceToLeft = false;
				
				if (faceToDown)
				{
					// Undoes the vertical flip that draw applied to the animation frames, so a
					// reused hornet starts upright.
					for(TextureRegion frameRegion : NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrames())
					{
						if ((faceToDown) && frameRegion.isFlipY())
							frameRegion.flip(false, true);
					}					
				}
				
				faceToDown = false;
				this.remove();					
			}

			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (onScreen)
		{
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrame(stateTime);
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void reset()
	{
		hornetBody.resetBody();
	}

	@Override
	public void setMovementSpeed(Vector2 velocity)
	{
		hornetBody.setLinearVelocity(velocity);
		
		onScreen = true;
		stateTime = 0;
		
		// Only a leftward speed sets the facing; recycling clears it again.
		if (velocity.x < 0)
			faceToLeft = true;
	}

	public void setInitPosition(Vector2 spawnPlace)
	{
		hornetBody.setPosition(spawnPlace);
	}
	
	public void setGenerator(HornetGenerator generator)
	{
		this.generator = generator;
	}
	
	public void requestFallDown()
	{
		this.turnDown();
	}
}
