/*
 * Scene2d actor that draws either a still frame or the running frame of a libGDX Animation.
 * setAnimation stores the animation, takes its time-zero frame as the still texture, sizes the
 * actor to it and resets the clock. act advances that clock, and draw picks a frame by the playing
 * flag and offsets it by the anchor mode.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationActor extends Actor{

	private com.badlogic.gdx.graphics.g2d.Animation animation;
	/**
	 * Seconds added up by act since the last setAnimation; the frame is looked up with it only
	 * while playing is true.
	 */
	float stateTime;
	boolean playing;
	private com.badlogic.gdx.graphics.g2d.TextureRegion staticTexture;
	
	private int orginalType = CENTER;
	
	public final static int CENTER = 1;
	public final static int CENTER_BOTTOM = 2;
	public final static int NORMAL = 3;
	
	
	public AnimationActor(){

	}
	
	public AnimationActor(com.badlogic.gdx.graphics.g2d.Animation animation){
		
		setAnimation(animation);	
	}
	
	@Override
	public void act(float delta) {
	
		super.act(delta);
		
		stateTime += delta;
		
		
	}
	
	@Override
	public void draw(Batch batch,
			float parentAlpha) {
		super.draw(batch, parentAlpha);
	
		float drawX = 0, drawY =0;
		com.badlogic.gdx.graphics.g2d.TextureRegion texture = staticTexture;
		
		
		// Drawing needs an earlier setAnimation with a non-null animation, because staticTexture
		// and animation both start null.
		if(playing)texture = (com.badlogic.gdx.graphics.g2d.TextureRegion) animation.getKeyFrame(stateTime);
		
		// An anchor value other than the three constants leaves drawX and drawY at 0.
		switch (orginalType) {
		case CENTER:
			// Integer division: a 33-pixel-wide region gives 16, so the frame starts at getX() -
			// 16.
			drawX = getX() - texture.getRegionWidth() / 2;
			drawY = getY() - texture.getRegionHeight() / 2;
			break;
		case CENTER_BOTTOM:
			drawX = getX() - texture.getRegionWidth() / 2;
			drawY = getY();
			break;
		case NORMAL:
			drawX = getX();
			drawY = getY();
			break;					
		}
		
		batch.draw(texture, drawX, drawY);
	
	}
	
	public void setAnimation(com.badlogic.gdx.graphics.g2d.Animation animation){
		if(animation != null){
			this.animation = animation;
			this.staticTexture = (com.badlogic.gdx.graphics.g2d.TextureRegion) animation.getKeyFrame(0);
			setSize(staticTexture.getRegionWidth(), staticTexture.getRegionHeight());	
			stateTime = 0;
		}
		
	}
	
	public void setOrginalType(int type){
		orginalType = type; 
	}
	
	public void setPlay(boolean play){
		playing = play;
	}	
	
}
