/*
 * Runs the world map screen: a tiled map drawn under an 800x480 camera that scrolls only sideways,
 * with a menu overlay (buttons, level info, life and timer) laid out again on every frame relative
 * to the camera. loadWorld builds everything: it clears the stage, loads the world into the shared
 * WorldMapController, sets up the camera, renderer and scroll bounds, then adds the overlay
 * actors. Each act call adds actors the controller has queued, keeps the marker in view while the
 * controller's moving flag is set, and repositions the overlay. Taps are routed by actor name or
 * type to dialogs, world switches, marker moves and level starts. Taps that open a dialog set
 * skipMusic, so the next showMe leaves the music alone once.
 */
package stickman.adventure.shadow.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Scaling;

import stickman.adventure.shadow.AndroidLauncher;
import stickman.adventure.shadow.actor.hud.ScaledImage;
import stickman.adventure.shadow.ads.HouseAd;
import stickman.adventure.shadow.hooks.StoreDialog;
import stickman.adventure.shadow.ads.HouseAds;
import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.stage.BuyCoinStage;
import stickman.adventure.shadow.stage.BuyGemsStage;
import stickman.adventure.shadow.stage.CommingDialog;
import stickman.adventure.shadow.stage.DailyAwardStage;
import stickman.adventure.shadow.stage.LifeTimerStage;
import stickman.adventure.shadow.stage.RateStage;
import stickman.adventure.shadow.stage.SettingStage;
import stickman.adventure.shadow.stage.StackStage;
import stickman.adventure.shadow.stage.UnlockLevelStage;
import stickman.adventure.shadow.util.Analytics;
import stickman.adventure.shadow.util.AppConfig;
import stickman.adventure.shadow.util.DailyRewards;
import stickman.adventure.shadow.util.Effects;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.core.EffectManager;
import stickman.adventure.shadow.util.UrlHelper;
import stickman.adventure.shadow.util.PlayerManager;

public class WorldMapStage extends StackStage {
	private WorldMapController worldData;
	private com.badlogic.gdx.maps.tiled.TiledMapRenderer mapRenderer;

	private com.badlogic.gdx.graphics.OrthographicCamera camera;
	/**
	 * Limits for the camera's center x, set in loadWorld. The low limit is 400, half the view
	 * width, and the high limit is the map's pixel width minus 400, so the view never goes past
	 * either map edge.
	 */
	private float minCameraX, maxCameraX;

	private CurrencyBar levelInfo;
	private com.badlogic.gdx.scenes.scene2d.Actor buyCoinButton, buyGemsButton;
	private StaminaBar lifeLabel;
	private FontPlaceholder timerLabel;

	private ScaledImage rateButton, removeAdButton, settingButton, signButton;
	private PromotionHint houseAdActor;

	private com.badlogic.gdx.scenes.scene2d.ui.Image menuShadow;
	private ScaledImage moreGameButton;
	private int worldIndex;
	private WorldSelector selectHint;
	private float showTimer;

	/**
	 * skipMusic is set by taps that open a dialog and is cleared by the next showMe or beHidden;
	 * houseAdShown stops updateLayout from adding the house ad again.
	 */
	private boolean skipMusic, houseAdShown;
	private final String musicPath = "audio/music/worldmap.mp3";
	/**
	 * Half the 800-wide view, so camera.position.x - panelWidth is the left edge of the visible
	 * area, which updateLayout uses as the overlay's origin.
	 */
	private float panelWidth = 400;

	/**
	 * dragging is set by touchDragged and cleared by touchUp; updateLayout hides the overlay while
	 * it is true.
	 */
	boolean touchActive = false, dragging = false;
	/**
	 * Kept in raw screen coordinates rather than stage coordinates, so drag deltas are screen
	 * pixels.
	 */
	private com.badlogic.gdx.math.Vector2 lastTouch = new com.badlogic.gdx.math.Vector2();

	public WorldMapStage() {
		skipMusic = false;
		houseAdShown = false;
		loadWorld(GameData.getInstance().getCurrentWorld(), false);
	}

	/**
	 * Dragging moves the camera by -dx, so the map follows the finger. The step is cut so the
	 * center stops exactly on a bound. For example, oldX 420 and dx 50 give newX 370, which is
	 * below 400, so dx becomes 20 and the camera moves to 400.
	 */
	private void moveCamera(float dx) {
		// keep the camera inside the map bounds
		float oldX = getCamera().position.x, newX = oldX - dx;
		if (newX < minCameraX) {
			dx = oldX - minCameraX;
		} else if (newX > maxCameraX) {
			dx = oldX - maxCameraX;
		}
		camera.translate(-dx, 0);
	}

	/**
	 * Passes the gap between the camera center and the actor's x as dx, so the translate by -dx
	 * lands the center on the actor unless the bounds stop it. For example, center 400 and actor x
	 * 900 give dx -500 and newX 900.
	 */
	private void centerCameraOn(com.badlogic.gdx.scenes.scene2d.Actor actor) {
		float x = actor.getX();
		moveCamera(getCamera().position.x - x);
	}

	/**
	 * Returns true only when house ads are enabled and an ad image is present. It builds a new
	 * Texture from that image. The actor name is what touchDown matches to open the promotion.
	 */
	private boolean addHouseAd() {
		if (HouseAds.enabled) {
			HouseAd houseAd = HouseAds.houseAd;
			if (houseAd != null && houseAd.image != null) {
				houseAdActor = new PromotionHint(new com.badlogic.gdx.graphics.Texture(houseAd.image));
				houseAdActor.setName("houseAdActor");
				addActor(houseAdActor);
				houseAdShown = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Called on every frame. While no ad has been shown it tries addHouseAd again, so an ad that
	 * becomes available later still appears.
	 */
	private void updateLayout() {
		if (!houseAdShown) {
			addHouseAd();
		}
		// Level info is only refreshed while the marker is still. Stars come from levelStarMap,
		// keyed by the level number as a string, and a missing entry counts as 0 stars.
		if (!worldData.moving) {
			Integer level = worldData.getCurrentLevel();
			String starValue = GameData.getInstance().data.levelStarMap.get(String.valueOf(level));
			int stars = starValue == null ? 0 : Integer.parseInt(starValue);
			String levelName = worldData.getLevel(level) != null ? worldData.getLevel(level).name : "";
			if (level != null) {
				levelInfo.setLevel(levelName, stars);
			} else {
				levelInfo.setLevel("", 0);
			}
		}

		if (dragging) {
			menuShadow.setVisible(false);
			levelInfo.setVisible(false);
			rateButton.setVisible(false);
			settingButton.setVisible(false);
			signButton.setVisible(false);
			moreGameButton.setVisible(false);
			removeAdButton.setVisible(false);

			buyCoinButton.setVisible(false);
			buyGemsButton.setVisible(false);
			lifeLabel.setVisible(false);
			timerLabel.setVisible(false);

			if (selectHint != null) {
				selectHint.setVisible(false);
			}
		} else {
			menuShadow.setVisible(true);
			levelInfo.setVisible(true);
			rateButton.setVisible(true);

			settingButton.setVisible(true);
			signButton.setVisible(true);
			buyCoinButton.setVisible(true);
			buyGemsButton.setVisible(true);
			lifeLabel.setVisible(true);
			timerLabel.setVisible(true);

			if (selectHint != null) {
				selectHint.setVisible(true);
			}
			// The remove-ad button takes the more-games slot only when billing is supported and
			// the player has not bought ad removal; otherwise the more-games button shows.
			if (AssetLocator.getInstance().isBillingSupported()&&!PlayerManager.getInstance().data.removeAd) {
				moreGameButton.setVisible(false);
				removeAdButton.setVisible(true);
			}else{
				moreGameButton.setVisible(true);
				removeAdButton.setVisible(false);
			}
		}



		// All x values are offsets from the view's left edge, so the overlay stays still on screen
		// while the map scrolls. The full version stacks its buttons 50 units apart from y 330
		// down to 180. More-games and remove-ad share the 180 slot because only one of them is
		// visible at a time.
		if(AppConfig.fullVersion){
			menuShadow.setPosition(getCamera().position.x - panelWidth + 0, 175);
			levelInfo.setPosition(getCamera().position.x - panelWidth + 30, 400);
			rateButton.setPosition(getCamera().position.x - panelWidth + 10, 330);

			settingButton.setPosition(getCamera().position.x - panelWidth + 10, 280);
			signButton.setPosition(getCamera().position.x - panelWidth + 10, 230);
			moreGameButton.setPosition(getCamera().position.x - panelWidth + 10, 180);
			removeAdButton.setPosition(getCamera().position.x - panelWidth + 10, 180);
		}else{
			menuShadow.setPosition(getCamera().position.x - panelWidth + 0, 178);
			levelInfo.setPosition(getCamera().position.x - panelWidth + 30, 400);
			rateButton.setPosition(getCamera().position.x - panelWidth + 10, 230);

			settingButton.setPosition(getCamera().position.x - panelWidth + 10, 180);
		}

		buyCoinButton.setPosition(getCamera().position.x - panelWidth + 235, 425);
		buyGemsButton.setPosition(getCamera().position.x - panelWidth + 405, 425);
		lifeLabel.setPosition(getCamera().position.x - panelWidth + 19, 428);
		timerLabel.setPosition(getCamera().position.x - panelWidth + 175, 456);

		if (houseAdActor != null && HouseAds.enabled) {
			houseAdActor.setPosition(getCamera().position.x - panelWidth + 700, 400);
		}
		if (selectHint != null) {
			selectHint.setPosition(getCamera().position.x - panelWidth + 160, 0);
		}
	}

	/**
	 * Adds each actor the controller queued, then clears the queue and flag so none is added
	 * twice. It then puts the marker and play button above everything else. For example, if the
	 * highest z-index is 12, the marker gets 13 and the play button 14.
	 */
	private void refreshActors() {
		if (worldData.needsRedraw) {
			for (com.badlogic.gdx.scenes.scene2d.Actor item : worldData.actors){
				if (item != null) addActor(item);
			}
			worldData.needsRedraw = false;
			worldData.actors.clear();

			// keep the marker and the play button above every other actor
			int maxZindex = -1;
			for (com.badlogic.gdx.scenes.scene2d.Actor item : getActors()) {
				maxZindex = Math.max(maxZindex, item.getZIndex());
			}

			worldData.maxActor.setZIndex(maxZindex + 1);
			if (worldData.playButton != null) worldData.playButton.setZIndex(maxZindex + 2);
		}

		// While the controller is moving the marker, the camera follows it on every frame, within
		// the scroll bounds.
		if (worldData.moving) {
			centerCameraOn(worldData.maxActor);
		}
	}

	/**
	 * The order matters. clear() first drops every actor from the previous world, map actors are
	 * added before the overlay so the overlay draws on top, and the camera is centered before
	 * updateLayout so the first layout uses the final camera x.
	 */
	public final void loadWorld(final int index, boolean useDefaultLevel) {
		worldIndex = index;
		clear();

		worldData = WorldMapController.getInstance();
		worldData.loadWorld(index, useDefaultLevel);

		camera = new com.badlogic.gdx.graphics.OrthographicCamera(800, 480);
		// Centers the camera on (400, 240), so the view starts at the map's left edge; the stretch
		// viewport fills the screen without keeping the aspect ratio.
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		camera.update();
		setViewport(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480, camera));

		// The old renderer is disposed before a new one is built for the new map; on the first
		// load it is still null.
		if (mapRenderer != null) ((com.badlogic.gdx.utils.Disposable) mapRenderer).dispose();
		mapRenderer = new com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer(worldData.mapData);

		minCameraX = 400;
		com.badlogic.gdx.maps.MapProperties mapProps = worldData.mapData.getProperties();
		int mapWidth = (Integer) mapProps.get("width");
		int tileWidth = (Integer) mapProps.get("tilewidth");
		// The map properties "width" and "tilewidth" must hold Integers or the casts fail. For
		// example, 60 tiles of 32 pixels give a 1920-pixel map and a maxCameraX of 1520.
		maxCameraX = mapWidth * tileWidth - 400;

		refreshActors();

		// rate button
		com.badlogic.gdx.graphics.g2d.TextureRegion rateTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.comment);
		rateButton = new ScaledImage(rateTex, "comment", 0, 400, 1.0F);
		rateButton.setName("RateButton");

		// more games button
		com.badlogic.gdx.graphics.g2d.TextureRegion moreTextureRegion = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.moreGame);
		moreGameButton = new ScaledImage(moreTextureRegion, "moreGame", -200, 400, 1.0F);
		moreGameButton.setName("moreGame");

		// remove ad button
		com.badlogic.gdx.graphics.g2d.TextureRegion removeAdTextureRegion = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.removeAd);
		removeAdButton = new ScaledImage(removeAdTextureRegion, "removeAd", -200, 400, 1.0F);
		removeAdButton.setName("removeAd");

		// setting button
		com.badlogic.gdx.graphics.g2d.TextureRegion settingTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.settingMap);
		settingButton = new ScaledImage(settingTex, "setting", -200, 400, 1.0F);
		settingButton.setName("setting");

		// sign button
		com.badlogic.gdx.graphics.g2d.TextureRegion signTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.nativeIcon);
		signButton = new ScaledImage(signTex, "sign", -200, 400, 1.0F);
		signButton.setName("sign");

		// menu shadow
		if(AppConfig.fullVersion){
			com.badlogic.gdx.graphics.g2d.TextureRegion menuShadowTex = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.menuShadow);
			menuShadow = new com.badlogic.gdx.scenes.scene2d.ui.Image(menuShadowTex);
			menuShadow.setName("menushadow");
		}else{
			com.badlogic.gdx.graphics.g2d.TextureRegion menuShadowTex = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.menuSmallShadow);

			menuShadow = new com.badlogic.gdx.scenes.scene2d.ui.Image(menuShadowTex);
			menuShadow.setName("menushadow");
		}

		lifeLabel = new StaminaBar();
		lifeLabel.setPosition(19, 417);
		lifeLabel.setName("lifeLabel");

		timerLabel = new FontPlaceholder();
		timerLabel.setPosition(160, 417);
		timerLabel.setName("timerLabel");

		// coin button
		com.badlogic.gdx.graphics.g2d.TextureRegion coinTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.buyCoin);
		buyCoinButton = new ScaledImage(coinTex, "buyCoin", 0, 400, 1.0F);
		buyCoinButton.setName("buyCoin");

		// gems button
		com.badlogic.gdx.graphics.g2d.TextureRegion gemTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.buyGems);
		buyGemsButton = new ScaledImage(gemTex, "buyGems", 0, 400, 1.0F);
		buyGemsButton.setName("buyGems");

		System.out.println("worldmap select:" + StringResource.worldmapSelect);
		// The world selector is created only when the string resource equals "true"; every later
		// use checks it for null.
		if ("true".equals(StringResource.worldmapSelect)) {
			selectHint = new WorldSelector();
		}
		centerCameraOn(worldData.maxActor);

		if(AppConfig.fullVersion){
			addActor(menuShadow);
			addActor(rateButton);
			addActor(moreGameButton);
			addActor(removeAdButton);

			addActor(settingButton);
			addActor(signButton);
		}else{
			addActor(menuShadow);
			addActor(rateButton);
			addActor(settingButton);
		}
		addActor(buyCoinButton);
		if(AppConfig.fullVersion){
			addActor(buyGemsButton);
		}
		if (selectHint != null) {
			addActor(selectHint);
		}

		levelInfo = new CurrencyBar();
		addActor(levelInfo);
		addActor(lifeLabel);
		addActor(timerLabel);

		// clear() removed any earlier ad actor, so the flag is reset from this result rather than
		// kept.
		houseAdShown = addHouseAd();

		updateLayout();

		// The screen name uses a 1-based world number, so index 0 is logged as "World-1".
		Analytics.logScreen(this, "World-" + (index + 1), null);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// In demo mode, while the world is locked and level 2 is not unlocked, level 0 is started
		// on each frame this holds.
		if(AppConfig.demoMode) {
			if (!GameData.getInstance().player.worldUnlocked) {
				if (!WorldMapController.getInstance().isLevelUnlocked(2)) {
					((GameScreen) getScreen()).startLevel(0);
				}
			}
		}

		// advance the tweens, freeing the finished ones first
		EffectManager.tweenManager.update(delta);

		refreshActors();
		updateLayout();

		// showTimer counts up to just past 0.5 seconds after showMe resets it, and touchUp returns
		// early until it gets there.
		if (showTimer < 0.5f){
			showTimer += delta;
		}
	}

	@Override
	public void beHidden() {
		SoundManager.getInstance().stopMusic();
		// The music is stopped, so the next showMe starts it again even if a tap left skipMusic set.
		skipMusic = false;
	}

	/**
	 * Disposes the map and renderer, drops the controller's references and nulls its singleton. A
	 * later getInstance then builds a fresh controller, which showMe notices by comparing
	 * references.
	 */
	@Override
	public void dispose() {
		WorldMapController controller = worldData;
		controller.mapData.dispose();
		((com.badlogic.gdx.utils.Disposable) mapRenderer).dispose();
		controller.playButton = null;
		controller.levelEnabled = null;
		WorldMapController.instance = null;
	}

	@Override
	public void draw() {
		// The tile map is drawn with the stage camera before the actors, so every actor appears on
		// top of the map.
		mapRenderer.setView(camera);
		mapRenderer.render();
		super.draw();
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Back only acts when this map is the top stage; when a dialog is on top, false is
		// returned so the key goes elsewhere.
		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.B) {
			StackStage dialog = getScreen().peekStage();
			if (dialog != null && dialog instanceof WorldMapStage) {
				System.out.println("Press BACK");
				back();
				return true;
			}
		}
		return false;
	}

	@Override
	public void restore() {
	}

	@Override
	public void showMe() {
		// A map pushed over this one reloads and then disposes the shared controller.
		if (worldData != WorldMapController.instance) {
			loadWorld(worldIndex, false);
		}
		if (skipMusic) {
			skipMusic = false;
		} else {
			SoundManager.getInstance().playMusic(musicPath, true);
		}
		// Restarts the half-second window in which touchUp ignores taps after the stage appears.
		showTimer = 0;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// The tap is converted to stage coordinates for hit testing, while lastTouch keeps the raw
		// screen point for dragging.
		com.badlogic.gdx.math.Vector3 point = new com.badlogic.gdx.math.Vector3(x, y, 0);
		getCamera().unproject(point);
		touchActive = true;

		lastTouch.set(x, y);

		// The tapped actor is matched by name, then by type, in a run of separate checks. The
		// touch is always consumed, even when nothing is hit.
		com.badlogic.gdx.scenes.scene2d.Actor actor = hit(point.x, point.y, true);
		if(actor != null) {
			String name = actor.getName();
			if (name != null) {
				if("RateButton".equals(name)){
					((GameScreen) getScreen()).createStageAt(RateStage.class, new com.badlogic.gdx.math.Vector2(0, 400)).install();
					skipMusic = true;
				} else {
					System.out.println(name);
				}

				if("moreGame".equals(name)){
					AndroidLauncher.showShareChooser();
				}

				if (name.equals("setting")) {
					StackStage dialog = screen.createStage(SettingStage.class);
					dialog.setAttribute(StackStage.SS_HANDLE_INPUT);
					dialog.install();
				}

				// When the player is signed in, the daily award dialog opens unless getRewardTime
				// returns -1, in which case a toast is shown. When not signed in, sign-in is
				// started.
				if(name.equals("sign")){
					AssetLocator platformResolver = AssetLocator.getInstance();
					boolean hasSdk = platformResolver.isSignedIn();

					if(hasSdk){
						boolean ready = DailyRewards.getRewardTime() != -1;
						if(ready){
							StackStage signDialog = screen.createStageAt(DailyAwardStage.class, new com.badlogic.gdx.math.Vector2(20, 230));
							signDialog.install();

							skipMusic = true;
						}else {
							platformResolver.showToast("gift is coming,  try later");
						}
					}else{
						platformResolver.signIn();
					}

				}

				if (name.equals("native")) {
					AssetLocator.getInstance();
				}

				if (name.equals("houseAdActor")) {
					AssetLocator adResolver = AssetLocator.getInstance();
					adResolver.logEvent("HOUSEAD_PROMOTION_CLICK");

					String url = UrlHelper.resolve(HouseAds.promotionUrl);
					Gdx.net.openURI(url);
				}

				if ("buyCoin".equals(name)){
					// show buy coin dialog
					StackStage dialog = screen.createStageAt(BuyCoinStage.class, new com.badlogic.gdx.math.Vector2(250, 430));
					dialog.install();
					skipMusic = true;
				}else if ("buyGems".equals(name)){

					// The gems dialog is created in both versions but installed only in the full
					// version.
					StackStage dialog = screen.createStageAt(BuyGemsStage.class, new com.badlogic.gdx.math.Vector2(420, 410));
					if(AppConfig.fullVersion){
						dialog.install();
					}
					skipMusic = true;
				}else if ("lifeLabel".equals(name)){
					GameScreen gameScreen = (GameScreen) getScreen();
					// The life timer dialog opens only when the whole-number part of life is below
					// 1.
					if ((int)PlayerManager.getInstance().data.life < 1) {
						gameScreen.createStageAt(LifeTimerStage.class, new com.badlogic.gdx.math.Vector2(10, 470)).install();
					}

					skipMusic = true;
				}

				if ("next".equals(name)) {
					// World switching is ignored while the marker moves. Otherwise the
					// neighbouring world loads on its default level, but only if it is unlocked.
					if (worldData.moving) return true;

					int current = worldIndex + 1;

					if (GameData.getInstance().isWorldUnlocked(current)) {
						loadWorld(current, true);
					}
				}
				if ("last".equals(name)) {
					if (worldData.moving) return true;

					int current = worldIndex - 1;
					if (GameData.getInstance().isWorldUnlocked(current)) {
						loadWorld(current, true);
					}
				}
				if ("fullversion".equals(name)) {
					com.badlogic.gdx.files.FileHandle houseImg = HouseAds.getFullVersionImage();
					if (houseImg != null) {
						com.badlogic.gdx.graphics.Texture houseImage = new com.badlogic.gdx.graphics.Texture(houseImg);
						// Builds a store dialog at the tap point: a full-screen 800x480 image with
						// a logo, a play banner and yes and no buttons on top. The no button is
						// named "close" and all the others "go".
						StackStage dialog = screen.createStageAt(StoreDialog.class, new com.badlogic.gdx.math.Vector2(point.x, point.y));
						StoreDialog sd  = (StoreDialog)dialog;
						sd.storeKey = HouseAds.storeKey;
						com.badlogic.gdx.scenes.scene2d.ui.Image update = new com.badlogic.gdx.scenes.scene2d.ui.Image(houseImage);
						update.setPosition(0, 0);
						update.setSize(800, 480);
						update.setName("go");

						sd.addActor(update);

						update = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_logo));
						update.setPosition(10, 440);
						update.setSize(196, 25);
						update.setName("go");

						sd.addActor(update);
						update = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_play));
						update.setPosition(256, 33);
						update.setSize(287, 62);
						update.setName("go");
						sd.addActor(update);

						update = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_no));
						update.setPosition(34, 29);
						update.setSize(57, 58);
						update.setName("close");
						sd.addActor(update);

						update = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_yes));
						update.setPosition(706, 29);
						update.setSize(57, 58);
						update.setName("go");
						sd.addActor(update);
						dialog.install();

					}
				}

				// A tapped level node pulses and the controller starts moving the marker to it;
				// taps while moving are ignored.
				if (actor instanceof CountLabel) {
					if (worldData.moving) return true;

					actor.addAction(Effects.pulse(2, 3));
					ItemData data = ((CountLabel)actor).data;
					if (worldData.moving) {
						worldData.pendingNodes.add(data);
					} else {
						worldData.moveTo(data);
					}
				}

				// An unlocked current level costs one life to start; with less than 1 life nothing
				// starts. An enabled but locked level opens the unlock dialog, in the full version
				// only. Any other level gets the coming-soon dialog.
				if (actor instanceof ShiftedHitActor) {
					int level = worldData.getCurrentLevel();
					if (worldData.isLevelUnlocked(level)) {

						float life = PlayerManager.getInstance().data.life;
						if (life >= 1) {
							PlayerManager.getInstance().useLife();
							GameScreen gameScreen = (GameScreen) getScreen();
							gameScreen.startLevel(level);
						}else{
							skipMusic = true;
						}
					} else if (worldData.levelEnabled.get(level)) {
						int current = worldData.getCurrentLevel();
						ItemData data = worldData.getLevel(current);
						// A zero price is replaced by 2 before it is used as the unlock price, and
						// the change is kept in the level data.
						if (data.unlockPrice == 0) data.unlockPrice = 2;
						UnlockLevelStage dialog = null;

						dialog = (UnlockLevelStage) screen.createStageAt(UnlockLevelStage.class, new com.badlogic.gdx.math.Vector2(point.x, point.y));
						dialog.setPrice(data.unlockPrice);
						if(AppConfig.fullVersion){
							dialog.install();
							skipMusic = true;
						}


					} else {
						StackStage dialog = screen.createStageAt(CommingDialog.class, new com.badlogic.gdx.math.Vector2(point.x, point.y));
						dialog.install();

						skipMusic = true;
					}
				}

				// Full version: tapping the current world does nothing, an unlocked world loads on
				// its default level, and a locked one opens the coming-soon dialog.
				if (actor instanceof WorldIcon) {
					if (worldData.moving) return true;
					WorldIcon icon = (WorldIcon)actor;

					int worldIndex = icon.index;
					if(AppConfig.fullVersion){
						//FULL
						if (worldIndex == GameData.getInstance().getCurrentWorld()) return true;

						if (GameData.getInstance().isWorldUnlocked(worldIndex)) {
							loadWorld(worldIndex, true);
						} else {
							StackStage dialog = screen.createStageAt(CommingDialog.class, new com.badlogic.gdx.math.Vector2(point.x, point.y));
							dialog.install();
							skipMusic = true;
						}
					}else{
						//Free
						int world =  GameData.getInstance().getMaxLevel()/10;
						if(worldIndex!=world){
							StackStage dialog = screen.createStageAt(CommingDialog.class, new com.badlogic.gdx.math.Vector2(point.x, point.y));
							dialog.install();
							skipMusic = true;
						}
					}


				}
			}
		}


		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		boolean handle = true;
		// dragging is set before the moving check, so the overlay hides even when a moving marker
		// blocks scrolling and false is returned.
		dragging = true;
		if (worldData.moving) return false;

		com.badlogic.gdx.math.Vector2 touch = new com.badlogic.gdx.math.Vector2(x, y);
		// A rightward drag gives a positive delta.x, which moveCamera turns into a leftward camera
		// move, so the map slides with the finger.
		com.badlogic.gdx.math.Vector2 delta = new com.badlogic.gdx.math.Vector2(touch).sub(lastTouch);
		lastTouch = touch;

		moveCamera(delta.x);

		return handle;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!super.touchUp(x, y, pointer, button)) {
			touchActive = false;
		}
		// Clearing the flag lets the next updateLayout show the overlay again.
		dragging = false;
		if (showTimer < 0.5f) return true;
		com.badlogic.gdx.math.Vector3 rawPosition = new com.badlogic.gdx.math.Vector3(x, y, 0);
		getCamera().unproject(rawPosition);

		return true;
	}
}
