/*
 * Draws a horizontal fill bar. The outer texture is drawn at its full size, then the inner texture
 * is cropped from its left edge to progress times its width, and both are multiplied by a private
 * scale factor.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class BloodActor extends Actor{
	

	private com.badlogic.gdx.graphics.g2d.TextureRegion bloodOutTexture ;
	private com.badlogic.gdx.graphics.g2d.TextureRegion bloodInTexture ;
	
	/**
	 * With progress 0.5 and a 100-pixel-wide inner texture the crop is 50 pixels wide; the int
	 * cast truncates, so 0.999 gives 99.
	 */
	public float progress;
	
	private float  scale = 1;
	
	public BloodActor(){
	
		bloodOutTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodOut);
		bloodInTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bloodIn);
		this.setScale(1);
	}
	
	public final void draw(Batch batch,
			 float parentAlpha) {
		
		
		com.badlogic.gdx.graphics.g2d.TextureRegion region = bloodOutTexture;
		
		batch.draw(region, getX(),getY() ,region.getRegionWidth() * scale,region.getRegionHeight() * scale );
		
		com.badlogic.gdx.graphics.g2d.TextureRegion region2 = new com.badlogic.gdx.graphics.g2d.TextureRegion();
		
		region2.setRegion(bloodInTexture, 0, 0, (int) (this.progress * bloodInTexture.getRegionWidth()), bloodInTexture.getRegionHeight());
		
		batch.draw(region2, getX(), getY(), region2.getRegionWidth() * scale, region2.getRegionHeight()* scale);
		
		
	}
	
	
	@Override
	public void setScale(float scaleXY) {
		scale = scaleXY;
	}
}
