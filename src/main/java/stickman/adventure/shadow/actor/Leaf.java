/*
 * A falling leaf sprite reused by a LeafGenerator. setInitPosition places it and switches it on.
 * act then moves it left and down a fixed step per frame until it passes a random lowest height,
 * where an alpha fade begins. draw hands the leaf back to the generator and removes it once alpha
 * reaches zero.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class Leaf extends Actor {
	private float verticalSpeed = -2.0f;
	private float horizontalSpeed = 0.0f;
	private TextureRegion region;
	private Rectangle screenRectangle;
	private boolean onScreen;
	private LeafGenerator generator;
	private int lowestPosition;
	private Color color;
	
	public Leaf() {
		int leafIndex = MathUtils.random(0, 2);
		// Picks one of three leaf textures by appending 0, 1 or 2 to the path.
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.leaf + Integer.toString(leafIndex));
		screenRectangle = new Rectangle();
		screenRectangle.width = region.getRegionWidth();
		screenRectangle.height = region.getRegionHeight();
		// Height at which the fade starts, from 120 to 240 inclusive.
		lowestPosition = MathUtils.random(120, 240);
	}
	
	private void changeWind() {
		// The wind changes every frame: the horizontal step falls in (-2, 0], so leaves only drift
		// left or fall straight down.
		horizontalSpeed = (float)Math.random() * -2;
	}
	
	@Override
	public void act(float deltaTime) {
		if (onScreen){
			changeWind();
		    screenRectangle.x += horizontalSpeed;
		    screenRectangle.y += verticalSpeed;
		    // This is true only on the frame the leaf crosses lowestPosition. With lowestPosition
		    // 150 and a step of -2, y moving from 151 to 149 passes (149 <= 150 and 149 > 148),
		    // but the next value, 147, fails. So the fade is added once.
		    if (screenRectangle.y <= lowestPosition && screenRectangle.y > lowestPosition + verticalSpeed){
	 	 	    AlphaAction fadeAction = new AlphaAction();
			    fadeAction.setAlpha(0f);
			    fadeAction.setDuration(0.5f);
			    addAction(fadeAction);
		    }
		    super.act(deltaTime);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (onScreen){
			float batchColor = batch.getPackedColor();
			batch.setColor(color.r, color.r, color.b, color.a*parentAlpha);

			// color is the actor's own Color, which the AlphaAction drives to exactly 0 when it
			// ends, and that triggers the recycle.
			if (color.a == 0) {
				generator.recycleObject(this);
				this.remove();
				
				onScreen = false;
			}
			batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
			batch.setPackedColor(batchColor);
		}
	}
	
	public void setGenerator(LeafGenerator generator) {
		this.generator = generator;
	}
	
	public void setInitPosition(Vector2 initPosition) {
		screenRectangle.x = initPosition.x;
		screenRectangle.y = initPosition.y;
	    onScreen = true;
	    // Alpha is reset to full because a recycled leaf was faded to zero.
	    color = getColor();
	    color.a = 1.0f;
	}
}
