/*
 * Actor that shows one consumable item's icon, picked by ItemType in the constructor. On the first
 * draw it fetches a shadow overlay and a plus overlay. It stacks both on the icon whenever the
 * player holds none of that item, and it checks the count again on every frame.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.util.PlayerManager;

public final class ItemIcon extends Actor{
	

	private com.badlogic.gdx.graphics.g2d.TextureRegion iconTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion shadowTexture;
	private com.badlogic.gdx.graphics.g2d.TextureRegion plusTexture;
	private ItemType type;
	
	public ItemIcon(ItemType type){
		
		this.type = type;
		
		
		switch (type) {
		case burger:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.burgerIcon);
			break;
		case ball:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.baseballIcon);
			break;
		case cola:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coleIcon);
			break;
		case speedboots:
			iconTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedbootsitem);
			break;
		}
		
		// Fixed 54x50 bounds are used for layout and hit testing. The textures are drawn at their
		// own region sizes from the bottom-left corner.
		setSize(54, 50);
		
		
	}
	
	public final void draw(Batch batch,
			 float parentAlpha) {
		
		if(shadowTexture == null ){
			shadowTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.buyShadow);
		}
		
		if(plusTexture == null ){
			plusTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemPlus);
		}

		
		// An ItemType value without a case would leave iconTexture null here.
		batch.draw(iconTexture, getX(), getY());
		
		
		// nothing left of this item: grey it out and show the buy marker
		if(PlayerManager.getInstance().getItemCount(type.toString()) == 0){
			
			batch.draw(shadowTexture, getX(), getY());
			
			batch.draw(plusTexture, getX(), getY());
		
		}	
		
	
	}
	

	
	public enum ItemType{
		
		/**
		 * The constant names are also the item keys passed to PlayerManager and showVideo, so
		 * renaming one changes those keys.
		 */
		burger, ball, cola, speedboots
		
	}
	
}
