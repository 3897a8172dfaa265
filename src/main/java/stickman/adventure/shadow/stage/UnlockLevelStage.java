/*
 * Offers to unlock the current world-map level for a gem price, shown on a DigitCounter button and
 * set through setPrice (2 by default). A tap on that button either opens the gem shop when the
 * player has too few gems, or unlocks, lights and saves the current ItemData node, charges the
 * price and closes.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.resource.DigitCounter;
import stickman.adventure.shadow.resource.ItemData;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.resource.WorldMapController;

public class UnlockLevelStage extends DialogStage {


	private DigitCounter useGems;
	int gemPrice;
	
	
	public UnlockLevelStage(Vector2 pos) {
		super(pos);
		
		gemPrice = 2;

		Image backGroundImage = new Image(
				NewAssetsManager.getInstance().getTextureRegion(TexturePath.unlockBg));
		backGroundImage.setPosition(223, 149);
		
		addActor(backGroundImage);
		
		useGems = new DigitCounter(NewAssetsManager.getInstance().getTextureRegion(TexturePath.useGems), new Vector2(95, 52) );
		useGems.setSize(138, 74);
		useGems.setPosition(337, 183);
		useGems.setName("unlockLevel");
		addActor(useGems);
		
		
			
		Image closeButton = new Image(
				NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		closeButton.setPosition(550, 320);
		closeButton.setSize(25, 28);
		

		addActor(closeButton);
	}
	
	// sets the price shown on the button and the one charged
	public void setPrice(int price) {
		gemPrice = price;
		if(useGems != null) {
			useGems.value = price;
		}
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button){
		// convert the screen point to stage coordinates
		Vector3 p = new Vector3(x, y, 0);
		getViewport().getCamera().unproject(p);
		com.badlogic.gdx.scenes.scene2d.Actor element = hit(p.x, p.y, true);
		if (element != null) {
			String itemName = element.getName();
			if("unlockLevel".equals(itemName)) {
	

				// Example: at price 2, a player with 1 gem gets BuyGemsStage on top and this
				// dialog stays open; with 5 gems the level unlocks and 3 gems remain.
				if(PlayerManager.getInstance().data.gems < gemPrice) {
					GameScreen gmsc = (GameScreen) getScreen();
					StackStage buyGems = gmsc.createStage(BuyGemsStage.class);
					
					buyGems.install();
					
					return true;
				} else {
					WorldMapController controller = WorldMapController.getInstance();
					if( controller.currentNode instanceof ItemData) {
								
						// The node's count is the level number passed to unlockLevel, and the same
						// count is saved through GameData.
						controller.unlockLevel(((ItemData) controller.currentNode).count);
						
						controller.showLight();
						GameData.getInstance().saveUnlockedLevel(((ItemData)controller.currentNode).count);
						controller.showPlayButton();
					}
					
					PlayerManager.getInstance().addGems(-gemPrice);
					
				}
								
				}
			
			// Any other actor, including the close button and the background, closes the dialog; a
			// tap that hits nothing leaves it open.
			back();		
		}

		return true;
	}

}
