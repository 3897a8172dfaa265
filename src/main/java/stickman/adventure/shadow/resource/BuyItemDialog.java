/*
 * Modal purchase dialog for one consumable item, with a background, a gem button, a video button
 * and a close button. setPurchaseMode chooses whether the one-gem or two-gem button shows, and
 * updateLayout places everything relative to a vertical offset. touchDown unprojects the touch and
 * hit-tests it, and logs an event for the pressed option. It then spends gems and adds the item,
 * opens the gem shop when funds are short, or requests a video. A hit on anything other than the
 * three buttons just closes the dialog. itemType must be set before a touch does anything.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.ItemIcon.ItemType;
import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.stage.BuyGemsStage;
import stickman.adventure.shadow.stage.DialogStage;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.BuildConfig;
import stickman.adventure.shadow.util.PlayerManager;

public class BuyItemDialog extends DialogStage{
	
	private Image bgImage;
	
	private Image gem1Button;
	private Image gem2Button;
	private Image videoButton;
	
	private Image closeButton;
	
	public ItemType itemType;
	
	private int mode = 1;
	
	public BuyItemDialog(){
		super(null);
		
		// Small screens get the narrower background and, further down, no gem buttons, so only the
		// video and close buttons and the background can be hit there.
		if(BuildConfig.isLargeScreen){
			
			bgImage = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemBuyBg));
		}else{
			bgImage = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemBuySmallBg));
		}
		
		bgImage.setName("bg");
		
		gem1Button = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemGem1));
		
		gem1Button.setSize(58, 45);
		gem1Button.setName("buyGem1");
		
		
		gem2Button = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemGem2));
		gem2Button.setSize(58, 45);
		gem2Button.setName("buyGem2");
		
		videoButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.videoIcon));
		videoButton.setSize(58, 45);
		videoButton.setName("buyVideo");
		
		closeButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.close_small));
		closeButton.setSize(18, 18);
		
		addActor(bgImage);
		addActor(videoButton);
		
		if(BuildConfig.isLargeScreen){
			addActor(gem1Button);		
			addActor(gem2Button);			
		}
		
		addActor(closeButton);
		
		// Starts in one-gem mode, matching mode's initial value of 1.
		gem1Button.setVisible(true);
		gem2Button.setVisible(false);
		
		
	}
	
	
	/**
	 * y is the background's bottom edge: buttons sit 6 units above it and the close button 45
	 * above. Only the background and close x change with screen size. Both gem buttons share one
	 * spot, and the invisible one is skipped by the hit test, so the visible one takes the touch.
	 */
	public void updateLayout(float y){
		
		gem1Button.setPosition(149, 6f + y);
		gem2Button.setPosition(149, 6f + y);
		videoButton.setPosition(79, 6f+ y);
		
	    if(BuildConfig.isLargeScreen){
	    	
		    bgImage.setPosition(60, y);
		    closeButton.setPosition(207, 45+ y);
		    
	    }else{
	    	bgImage.setPosition(64, y);
	    	closeButton.setPosition(134, 45+ y);
	    	
	    }
		
		
	}
	
	
	// 1 shows the one-gem button, 2 the two-gem button
	public void setPurchaseMode(int mode){
		// Values other than 1 and 2 are stored but leave button visibility unchanged.
		this.mode = mode;
		
		if(mode == 1){
			gem2Button.setVisible(false);
			gem1Button.setVisible(true);
		}else if(mode ==2){
			gem1Button.setVisible(false);
			gem2Button.setVisible(true);
		}
		
	}
	
	public void back() {
		super.back();
		
		// Closing the dialog also resumes the stage held by PlayerController, so every path that
		// ends in back lets play continue.
		PlayerController.getInstance().stage.resumeStage();
	}


	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		
		System.out.println("touch down");
		
		com.badlogic.gdx.math.Vector3 tmp = new com.badlogic.gdx.math.Vector3(screenX, screenY, 0);
		// Converts screen pixels to this stage's world units so hit works in the same coordinates
		// as the actors' positions.
		getViewport().getCamera().unproject(tmp);
		Actor actor = hit(tmp.x, tmp.y, true);
		System.out.println("hit:"+(actor == null ? null : actor.getName()));
		// A touch on empty space is consumed and leaves the dialog open; so does any touch made
		// while itemType is null.
		if (actor == null) return true;
		
		if(itemType == null) return true;
		
		if(actor == gem1Button){
			
			
			// The event name depends only on itemType; the one-gem and two-gem branches log the
			// same BUY events.
			if(itemType.equals(ItemType.ball)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_BALL_BUY");
			}else if(itemType.equals(ItemType.burger)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_BURGER_BUY");
			}else if(itemType.equals(ItemType.cola)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_COLA_BUY");
			}else if(itemType.equals(ItemType.speedboots)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_SPEEDBOOTS_BUY");
			}
			
			// With zero gems or fewer, the gem shop is installed and the dialog stays open.
			// Otherwise one gem is spent and itemType's constant name is added as an item, so a
			// balance of 3 becomes 2.
			if(PlayerManager.getInstance().data.gems  <= 0){		
				((GameScreen)getScreen()).createStage(BuyGemsStage.class).install();
				
				return true;
				
			}else{
				
				PlayerManager.getInstance().addGems(-1);
				
				PlayerManager.getInstance().addItem(itemType.toString());
			}
			
			
			
		}else if(actor == gem2Button){
			
			if(itemType.equals(ItemType.ball)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_BALL_BUY");
			}else if(itemType.equals(ItemType.burger)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_BURGER_BUY");
			}else if(itemType.equals(ItemType.cola)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_COLA_BUY");
			}else if(itemType.equals(ItemType.speedboots)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_SPEEDBOOTS_BUY");
			}
			
			// Needs at least two gems: a balance of 1 opens the gem shop, while a balance of 2
			// drops to 0 and grants one item.
			if(PlayerManager.getInstance().data.gems < 2){		
				((GameScreen)getScreen()).createStage(BuyGemsStage.class).install();
				return true;
				
			}else{
				
				PlayerManager.getInstance().addGems(-2);
				PlayerManager.getInstance().addItem(itemType.toString());
			}
		
			
		}else if(actor == videoButton){
			
			if(itemType.equals(ItemType.ball)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_BALL_VIDEO");
			}else if(itemType.equals(ItemType.burger)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_BURGER_VIDEO");
			}else if(itemType.equals(ItemType.cola)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_COLA_VIDEO");
			}else if(itemType.equals(ItemType.speedboots)){
				AssetLocator.getInstance().logEvent( "PLAY_ITEM_CLICK_SPEEDBOOTS_VIDEO");
			}
			
			// With no video ready, a toast picks its message by Wi-Fi state and the dialog stays
			// open, so the user can try again.
			if(!AssetLocator.getInstance().isVideoReady()){
				
				if(AssetLocator.getInstance().isWifiConnected()){
					AssetLocator.getInstance().showToast("video do not ready, pls try later");
					return true;
				}else{
					AssetLocator.getInstance().showToast("video can only play under wifi, pls check your network");
					return true;
				}
				
			}		
			
			
			// Passes the item's constant name with the request; this method adds no item on the
			// video path.
			AssetLocator.getInstance().showVideo(true, itemType.toString(), 1);
		
		}
				
		// Reached after a gem purchase, a video request, or a hit on the background or close
		// button, and all of these close the dialog.
		back();			
		return true;
	}
	
}
