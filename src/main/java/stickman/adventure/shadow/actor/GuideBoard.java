/*
 * Guide panel actor that creates a GuideBoardBody pointing back to itself, stays hidden until
 * showGuide activates it, and then draws a translucent background that follows the screen edge.
 * fadeoutGuide starts an alpha decay that is applied at each draw.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.world.GuideBoardBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class GuideBoard extends GameActor
{
	private GuideBoardBody body;
	private Rectangle guideBackgroundRectangle;
	private TextureRegion guideBackground;
	private Color color;
	
	private boolean isFadeout;
	private float fadeoutAlpha;
	
	private static final float guideBackgroundWidth = 900.0f;
	private static final float guideBackgroundHeight = 100.0f;
	
	public GuideBoard(MapObject mapObject) {
		super(mapObject);
		
		body = WorldUtils.createGuideBoard(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		body.actor = this;
		
		guideBackground = NewAssetsManager.getInstance().getTextureRegion(TexturePath.translucent);
		// Fixed screen-space placement; draw adds the screen edge offset to x so the panel stays
		// in view as the edge moves.
		guideBackgroundRectangle = new Rectangle(-50.0f, 310.0f, guideBackgroundWidth, guideBackgroundHeight);
		
		color = getColor();
	}
	
	public void act(float delta)
	{
		if (!this.active)
			return;
		
		super.act(delta);
	}
	
	public void draw(Batch batch, float parentAlpha)
	{
		if (!this.active)
			return;
		
		TextureRegion region;
		
		if (isFadeout) {
			// Alpha drops by a tenth per draw call, e.g. about 0.35 after ten draws; the board
			// stays active, so it keeps drawing while nearly transparent.
			fadeoutAlpha *= 0.9;
			batch.setColor(color.r, color.g, color.b, color.a * fadeoutAlpha);
		}
		
		region = guideBackground;
		float mapEdgePosition = transformToScreen(WorldUtils.getScreenEdgePosition());
		batch.draw(region, guideBackgroundRectangle.x + mapEdgePosition, guideBackgroundRectangle.y, guideBackgroundRectangle.width, guideBackgroundRectangle.height);
		
		// Alpha is restored so later draws on the shared batch are not faded.
		batch.setColor(color.r, color.g, color.b, 1);
		
		super.draw(batch, parentAlpha);
	}
	
	public void showGuide()
	{
		this.active = true;
		isFadeout = false;
		// color is the actor's own Color object, so this resets its alpha in place.
		setColor(color.r, color.g, color.b, 1.0f);
	}
	
	public void fadeoutGuide()
	{
		fadeoutAlpha = 1.0f;
		isFadeout = true;
	}
}
