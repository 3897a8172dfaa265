/*
 * A countdown bar of nine segments that loses one segment every timeScale seconds. It turns from
 * green to yellow to red as segments run out and removes itself at zero. setTotalTime restarts it
 * for a given overall duration.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class ItemStopTimer extends Actor {
	private float timeScale = 1.0f;
	private float totalTime = 9f;
	private TextureRegion progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
	private TextureRegion progressFrame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressframe);
	private float elapsedTime = 0f;
	
	public ItemStopTimer() {
		setScale(1);
	}
	
	@Override
	public void act(float deltaTime) {
		elapsedTime += deltaTime;
		if (elapsedTime >= timeScale) {
			totalTime -= 1;
			elapsedTime = 0f;
		}
		
		// The strict bounds keep the previous colour at exactly 6 and 3, so yellow first shows at
		// 5 segments and red at 2.
		if (totalTime < 6f && totalTime > 3f) {
			progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowprogress);
		} else if (totalTime < 3f && totalTime > 0) {
			progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.redprogress);
		} else if (totalTime <= 0) {
			remove();
		}
		super.act(deltaTime);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (timeScale > 0) {
			batch.draw(progressFrame, getX(), getY(), progressFrame.getRegionWidth(), progressFrame.getRegionHeight());
			
			// Draws one segment per remaining unit of totalTime, each offset by the segment width
			// plus a 2-pixel inset inside the frame.
			for (int i = 0; i < totalTime; ++i) {
				batch.draw(progressBar, getX() + progressBar.getRegionWidth() * i + 2, getY() + 2, 
						progressBar.getRegionWidth(), progressBar.getRegionHeight());
			}
		}
	}
	
	@Override
	public float getWidth() {
		return progressFrame.getRegionWidth();
	}
	
	public boolean isTimeOut() {
		return totalTime <= 0;
	}
	
	public void setTotalTime(float newTotalTime) {
		// Spreads the total duration over nine segments. For example, 18 seconds gives 2 seconds
		// per segment.
		timeScale = newTotalTime / 9.0f;
		totalTime = 9f;
		elapsedTime = 0f;
		progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.greenprogress);
	}

}
