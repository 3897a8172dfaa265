/*
 * Offers a revive that costs 50 coins or, when BuildConfig.gemsEnabled, one gem. A CountDown task
 * shows three figures and refuses the offer when it runs out. touchDown records the outcome with
 * setResult and setValue before closing. When the player cannot pay, a shop stage opens on top and
 * the countdown stays paused until that shop's listener reports onClose. back() stops the
 * countdown, so it cannot tick after the dialog is gone.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;

import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.BuildConfig;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.util.Task;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.AnimationActor;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class ReviveDialog extends DialogStage {
	/**
	 * CountDown indexes these by the seconds remaining, so revive3 shows first and revive1 shows
	 * last.
	 */
	private TextureRegion[] figures;
	private TextureRegion background;
	private CountDown countdown;
	
	
	public ReviveDialog(Vector2 pos) {
		super(pos);
		
		NewAssetsManager asset = NewAssetsManager.getInstance();
		
		// Without gems the panel uses a background with no gem slot, and the coin button and coin
		// counter move toward the centre (x 339 and 380 instead of 249 and 320).
		if(BuildConfig.gemsEnabled) {
			background = NewAssetsManager.getInstance().getTextureRegion(TexturePath.reviveBg) ;
		} else {
			background = NewAssetsManager.getInstance().getTextureRegion(TexturePath.reviveNoGemBg) ;
		}

		Image backGroundImage = new Image(background);
				
		backGroundImage.setPosition(215, 73);
		addActor(backGroundImage);
		
		Image closeButton = new Image(
				NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		closeButton.setPosition(554, 320);
		closeButton.setSize(25, 28);
		addActor(closeButton);
		
		figures	= new TextureRegion[3];
		figures[0] = asset.getTextureRegion(TexturePath.revive1);
		figures[1] = asset.getTextureRegion(TexturePath.revive2);
		figures[2] = asset.getTextureRegion(TexturePath.revive3);
		
		Image buyLifeBut = new Image(
				NewAssetsManager.getInstance().getTextureRegion(TexturePath.coin100));
		if(BuildConfig.gemsEnabled) {
			buyLifeBut.setPosition(249,120);
		} else{
			buyLifeBut.setPosition(339,120);
		}
		buyLifeBut.setSize(138, 74);
		buyLifeBut.setName("buyLife");
		
		addActor(buyLifeBut);
		
		Image useGemsBut = new Image(
				NewAssetsManager.getInstance().getTextureRegion(TexturePath.useGems_small));
		useGemsBut.setPosition(406, 120);
		useGemsBut.setSize(138, 74);
		useGemsBut.setName("useGems");

		// The gem button is always built but is only added when gems are enabled, so without gems
		// hit() can never return it.
		if(BuildConfig.gemsEnabled) {
			addActor(useGemsBut);	
		}
			
		
		if(BuildConfig.gemsEnabled) {
			AvailableCoins coins = new AvailableCoins();
			coins.setPosition(320, 100);
			addActor(coins);
			
			AvilableGems gems = new AvilableGems();
			gems.setPosition(435, 100);
			addActor(gems);
		} else {
			AvailableCoins coins = new AvailableCoins();
			coins.setPosition(380, 100);
			addActor(coins);
			
		}
		
		
		
			
		
		AnimationActor headAni = new AnimationActor(NewAssetsManager.getInstance().getAnimation(AnimationPath.reviveHead));
		headAni.setPlay(true);

		headAni.setPosition(310, 250);
		addActor(headAni);
		

		// The countdown is kept in a field so touchDown can pause it and back() can cancel it and
		// take it off the controller's task list.
		PlayerController controller = PlayerController.getInstance();
		countdown = new CountDown();
		controller.schedule(countdown);
		
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button){
		// convert the screen point to stage coordinates
		Vector3 p = new Vector3(x, y, 0);
		getViewport().getCamera().unproject(p);
		com.badlogic.gdx.scenes.scene2d.Actor element = hit(p.x, p.y, true);
		if (element != null) {
			String buttonName = element.getName();
			boolean flag = false;
			AssetLocator.getInstance();
			// Value 0 is the default; it becomes 1 for a coin revive and 2 for a gem revive, both
			// paired with RESULT.YES.
			setValue(0);
			if("buyLife".equals(buttonName)) {
	

				// Example: with 70 coins the player pays 50, keeps 20 and the dialog closes with
				// YES; with 40 coins nothing is charged and the coin shop opens instead.
				if(PlayerManager.getInstance().data.coins >= 50) {

				
					PlayerManager.getInstance().addCoins(-50);
					setResult(RESULT.YES);
					setValue(1);
					
					back();
				} else {
					GameScreen  gmsc = (GameScreen) getScreen();
					// The shop is anchored at the screen centre in pixels; the revive dialog stays
					// open underneath and the method returns without closing it.
					DialogStage buyCoins = gmsc.createStageAt(BuyCoinStage.class, new Vector2(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2));
					// keep the countdown still while the shop is open
					countdown.togglePause();
					buyCoins.setDialogListener(new DialogListener(){
						
						@Override
						public void onClose() {
							countdown.togglePause();
						}

					});
					
					buyCoins.install();
					
					
				}
				
				return true;
			}
			
			if("useGems".equals(buttonName) && BuildConfig.gemsEnabled ) {
				
				// Any positive gem count allows the revive, since it costs exactly one gem.
				if(PlayerManager.getInstance().data.gems > 0) {
					flag = true;
				}
				
				if(!flag) {
					GameScreen gmsc = (GameScreen) getScreen();
					Vector2 anchor = new Vector2(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2);
					countdown.togglePause();
					DialogStage buyGems = gmsc.createStageAt(BuyGemsStage.class,  anchor);
					
					buyGems.setDialogListener(new DialogListener(){
						
						@Override
						public void onClose() {
							countdown.togglePause();
						}

					});
					
					buyGems.install();
					return true;
				} else {
					PlayerManager.getInstance().addGems(-1);
					setResult(RESULT.YES);
					setValue(2);
					back();
					return true;
				}
								
				}
			
			// Any other actor hit, such as the background, the close button or the head animation,
			// declines the revive.
			setResult(RESULT.NO);
			back();		
		}

		else {
			setResult(RESULT.NO);
			back();
		}
		return true;
	}

	/**
	 * BACK leaves the offer open; it would otherwise reach the HUD below and pause the game.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		return keyCode == Input.Keys.BACK;
	}

	/**
	 * Closing the offer, by a tap or by the countdown, also stops the countdown.
	 */
	@Override
	public void back() {
		// Removing the task from PlayerController.tasks as well as cancelling it leaves no
		// finished countdown in the controller.
		countdown.cancel();
		PlayerController.getInstance().tasks.remove(countdown);
		super.back();
	}

	/**
	 * Draws the gem count read from PlayerManager on every frame, so a changed balance appears on
	 * the next frame.
	 */
	public static class AvilableGems extends com.badlogic.gdx.scenes.scene2d.Actor{
		private BitmapFont digitFont;
		
		public AvilableGems() {
			super();
			digitFont = NewAssetsManager.getInstance().getFont(
					"font/digit_font.fnt");
		}
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			digitFont.draw(batch, "" + PlayerManager.getInstance().data.gems,
					getX() + 20, getY() + 8);

		}
		
		
	}

	public static class AvailableCoins extends com.badlogic.gdx.scenes.scene2d.Actor{
		private BitmapFont digitFont;
		
		public AvailableCoins() {
			super();
			digitFont = NewAssetsManager.getInstance().getFont(
					"font/digit_font.fnt");
		}

		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			digitFont.draw(batch, "" + PlayerManager.getInstance().data.coins,
					getX() + 10, getY() + 8);
		}
	}
	
	/**
	 * Inner class, so it can add and remove actors on the dialog and call the dialog's setResult
	 * and back.
	 */
	class CountDown extends Task
	{
		private int remain_seconds = 3;
		private com.badlogic.gdx.scenes.scene2d.ui.Image fig;
		
		private boolean pause;
		
		public CountDown(){
			pause = false;
		}
		// each tick shows the next figure; once it reaches zero the revive is refused
		@Override
		public void run() {
			// While paused, ticks still arrive but change nothing, so the count resumes where it
			// stopped.
			if(!pause) {
				if(fig != null) {
					removeActor(fig);
				}
				
				// Trace: ticks one to three take remain_seconds from 3 to 0 and show figures[2],
				// [1] and [0]; the fourth tick finds 0, cancels itself and closes with RESULT.NO.
				if( remain_seconds > 0 ) {
					remain_seconds --;			
					fig = new com.badlogic.gdx.scenes.scene2d.ui.Image(figures[remain_seconds]);
					fig.setPosition(425, 228);
					addActor(fig);
				} else {
					PlayerController controller = PlayerController.getInstance();
					this.cancel();
					controller.tasks.remove(this);
					setResult(RESULT.NO);
					back();
				}
			}
		}
		@Override
		public void schedule(Timer timer) {
			// The first run is immediate and the next ones come every second, so an unpaused offer
			// closes about three seconds after it is scheduled.
			timer.scheduleTask(this, 0, 1);
		}	
		
		/**
		 * Flipped once when a shop opens and once more from that shop's onClose, so the two calls
		 * must stay paired.
		 */
		public void togglePause() {
			pause = !pause;
		}
	}

}
