/*
 * Image that centres an item's texture on its map coordinates and prints the item's count over it
 * in a digit font. The count is read from the shared ItemData on every draw, so a changed count
 * shows without rebuilding the label.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public final class CountLabel extends Image{
	
	private com.badlogic.gdx.graphics.g2d.BitmapFont font;
	
	private String label;
	
	ItemData data;
	
	public CountLabel(com.badlogic.gdx.graphics.g2d.TextureRegion region, ItemData data, String label){
		
		super(region);
		
		setName(label);
		
		this.data = data;
		
		float w = region.getRegionWidth();
		float h = region.getRegionHeight();
		
		// Centres the region on data.x and data.y: a 40x40 region at (100, 60) gets its
		// bottom-left corner at (80, 40).
		this.setBounds(data.x - w / 2, data.y - h / 2, w, h);
		
		
		this.label = label;
		
		setOrigin(Align.center);
		
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
		
	}
	
	public final void draw(Batch batch,
			 float parentAlpha) {
		
		super.draw(batch, parentAlpha);

		
		// two-digit counts start further left
		if(data.count >= 10){
			
			font.draw(batch, ""+data.count, getX() + 15, getY() + 32);
		}else{
			font.draw(batch, ""+data.count, getX() + 20, getY() + 32);
		}
		
	}

}
