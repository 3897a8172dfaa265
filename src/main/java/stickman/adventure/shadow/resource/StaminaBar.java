/*
 * HUD actor that reads the player's life value on every draw and draws stamina slots 31 units
 * apart. Each slot is full, partly filled or empty. The whole part of life gives the count of full
 * slots, and the fractional part sets how much of the next slot is filled, rising from its bottom.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.util.PlayerManager;

public final class StaminaBar extends Actor{
	
	private com.badlogic.gdx.graphics.g2d.TextureRegion fullTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion halfTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion emptyTexture;
	

	
	public StaminaBar(){

		fullTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina);
		halfTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaHalf);
		emptyTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaEmpty);
		
		// Reserves room for five slot textures plus 10 units.
		setSize(fullTexture.getRegionWidth() * 5 + 10, fullTexture.getRegionHeight());
		
		
	}
	
	@Override
	public final void draw(Batch batch,
			 float parentAlpha) {
		
		
		
		// With life 2.5, fullCount is 2 and half is 0.5; the int cast truncates toward zero.
		int fullCount = (int)PlayerManager.getInstance().data.life;
		
		float half = PlayerManager.getInstance().data.life - fullCount;

		
		for(int i = 1; i <= 1; i++){
			
           if(i <= fullCount){
                   
				batch.draw(fullTexture, getX() +  (31 * (i - 1)) , getY());
                   
            }else if(i == (fullCount + 1)){
                   
               // partly filled slot: empty frame with the lower part of the half texture on top
               batch.draw(emptyTexture, getX() + (31 *(i-1)), getY());
            	   com.badlogic.gdx.graphics.g2d.TextureRegion tmp = new com.badlogic.gdx.graphics.g2d.TextureRegion();
            	   // Keeps the lower half-fraction of the texture rows. A 30-pixel-high texture
            	   // with half 0.5 starts at row 15 and takes 15 rows. The crop is drawn 1 unit
            	   // right of the slot.
            	   tmp.setRegion(halfTexture, 0, (int)(halfTexture.getRegionHeight() * (1 -half)), halfTexture.getRegionWidth(), (int) (halfTexture.getRegionHeight() * half));
            	   
            	   batch.draw(tmp, getX() + (31 * (i-1)) + 1, getY());
            	   
               }else{
                   batch.draw(emptyTexture, getX() + (31 *(i-1)), getY());
               }
           }

		
	}
	

}
