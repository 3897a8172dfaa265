package stickman.adventure.shadow.resource;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.utils.x;

import stickman.adventure.shadow.AndroidLauncher;
import stickman.adventure.shadow.actor.hud.ScaledImage;
import stickman.adventure.shadow.ads.HouseAd;
import stickman.adventure.shadow.ads.HouseAdStage;
import stickman.adventure.shadow.ads.HouseAds;
import stickman.adventure.shadow.screens.GameScreen;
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
import stickman.adventure.shadow.util.MusicManager;
import stickman.adventure.shadow.util.PlatformResolver;
import stickman.adventure.shadow.util.Tweens;
import stickman.adventure.shadow.util.UrlHelper;
import stickman.adventure.shadow.util.UserSettings;

public class WorldMapStage extends StackStage {
	private WorldMapController worldData;
	private com.badlogic.gdx.d.b.d mapRenderer;

	private com.badlogic.gdx.graphics.j camera;
	private float minCameraX, maxCameraX;

	private CurrencyBar levelInfo;
	private com.badlogic.gdx.f.a.b_2 buyCoinButton, buyGemsButton;
	private StaminaBar lifeLabel;
	private FontPlaceholder timerLabel;

	private ScaledImage rateButton, removeAdButton, settingButton, signButton;
	private PromotionHint houseAdActor;

	private com.badlogic.gdx.f.a.b.b_2 menuShadow;
	private ScaledImage moreGameButton;
	private int worldIndex;
	private WorldSelector selectHint;
	private float showTimer;

	private boolean skipMusic, houseAdShown;
	private final String musicPath = "audio/music/worldmap.mp3";
	private float panelWidth = 400;

	boolean touchActive = false, dragging = false;
	private com.badlogic.gdx.math.l lastTouch = new com.badlogic.gdx.math.l();

	public WorldMapStage() {
		skipMusic = false;
		houseAdShown = false;
		loadWorld(UserSettings.getInstance().getCurrentWorld(), false);
	}

	private void moveCamera(float dx) {
		// keep the camera inside the map bounds
		float oldX = getCamera().a.a, newX = oldX - dx;
		if (newX < minCameraX) {
			dx = oldX - minCameraX;
		} else if (newX > maxCameraX) {
			dx = oldX - maxCameraX;
		}
		getCamera().a(-dx, 0);
	}

	private void centerCameraOn(com.badlogic.gdx.f.a.b_2 actor) {
		float x = actor.getX();
		// The difference makes oldX - dx equal the actor's x, so the actor is centred, subject to
		// the same clamp.
		moveCamera(getCamera().a.a - x);
	}

	/**
	 * Returns whether the promotion actor was added. It is added only when house ads are enabled
	 * and an image is present, so updateLayout keeps retrying each frame until both hold.
	 */
	private boolean addHouseAd() {
		if (HouseAds.enabled) {
			HouseAd houseAd = HouseAds.houseAd;
			if (houseAd != null && houseAd.image != null) {
				houseAdActor = new PromotionHint(new com.badlogic.gdx.graphics.m(houseAd.image));
				houseAdActor.setName("houseAdActor");
				addActor(houseAdActor);
				houseAdShown = true;
				return true;
			}
		}
		return false;
	}

	private void updateLayout() {
		if (!houseAdShown) {
			addHouseAd();
		}
		// The level panel is not refreshed while the map marker is moving.
		if (!worldData.moving) {
			Integer level = worldData.getCurrentLevel();
			String starValue = UserSettings.getInstance().data.levelStarMap.get(String.valueOf(level));
			// A level with no entry in the star map shows 0 stars. A stored value that is not a
			// number makes parseInt throw.
			int stars = starValue == null ? 0 : Integer.parseInt(starValue);
			String levelName = worldData.getLevel(level) != null ? worldData.getLevel(level).name : "";
			if (level != null) {
				levelInfo.setLevel(levelName, stars);
			} else {
				levelInfo.setLevel("", 0);
			}
		}

		// While dragging, the whole HUD is hidden so the map can be seen. It comes back on
		// touchUp, which clears dragging.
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
			// moreGameButton and removeAdButton share one slot (same position below), so exactly
			// one of them is shown.
			if (PlatformResolver.getInstance().isBillingSupported()&&!GameData.getInstance().purchases.removeAd) {
				moreGameButton.setVisible(false);
				removeAdButton.setVisible(true);
			}else{
				moreGameButton.setVisible(true);
				removeAdButton.setVisible(false);
			}
		}



		// Every position is an offset from the camera value that moveCamera keeps between the
		// bounds, minus panelWidth, so the HUD scrolls with the view. At the left bound (400) the
		// base is 0 and the offsets are screen coordinates.
		if(AppConfig.fullVersion){
			menuShadow.setPosition(getCamera().a.a - panelWidth + 0, 175);
			levelInfo.setPosition(getCamera().a.a - panelWidth + 30, 400);
			rateButton.setPosition(getCamera().a.a - panelWidth + 10, 330);

			settingButton.setPosition(getCamera().a.a - panelWidth + 10, 280);
			signButton.setPosition(getCamera().a.a - panelWidth + 10, 230);
			moreGameButton.setPosition(getCamera().a.a - panelWidth + 10, 180);
			removeAdButton.setPosition(getCamera().a.a - panelWidth + 10, 180);
		}else{
			menuShadow.setPosition(getCamera().a.a - panelWidth + 0, 178);
			levelInfo.setPosition(getCamera().a.a - panelWidth + 30, 400);
			rateButton.setPosition(getCamera().a.a - panelWidth + 10, 230);

			settingButton.setPosition(getCamera().a.a - panelWidth + 10, 180);
		}

		buyCoinButton.setPosition(getCamera().a.a - panelWidth + 235, 425);
		buyGemsButton.setPosition(getCamera().a.a - panelWidth + 405, 425);
		lifeLabel.setPosition(getCamera().a.a - panelWidth + 19, 428);
		timerLabel.setPosition(getCamera().a.a - panelWidth + 175, 456);

		if (houseAdActor != null && HouseAds.enabled) {
			houseAdActor.setPosition(getCamera().a.a - panelWidth + 700, 400);
		}
		if (selectHint != null) {
			selectHint.setPosition(getCamera().a.a - panelWidth + 160, 0);
		}
	}

	/**
	 * Pending map actors are added once and the list is cleared, so they are not added again on
	 * the next frame.
	 */
	private void refreshActors() {
		if (worldData.needsRedraw) {
			for (com.badlogic.gdx.f.a.b_2 item : worldData.actors){
				if (item != null) addActor(item);
			}
			worldData.needsRedraw = false;
			worldData.actors.clear();

			// keep the marker and the play button above every other actor
			int maxZindex = -1;
			for (com.badlogic.gdx.f.a.b_2 item : getActors()) {
				maxZindex = Math.max(maxZindex, item.getZIndex());
			}

			// maxActor is used without a null check, so it must be set whenever needsRedraw is
			// true.
			worldData.maxActor.setZIndex(maxZindex + 1);
			if (worldData.playButton != null) worldData.playButton.setZIndex(maxZindex + 2);
		}

		// While the marker moves, the camera follows it every frame.
		if (worldData.moving) {
			centerCameraOn(worldData.maxActor);
		}
	}

	public final void loadWorld(final int index, boolean needAni) {
		worldIndex = index;
		// clear() removes every actor, including the HUD, so all HUD actors below are rebuilt on
		// each world change.
		clear();

		worldData = WorldMapController.getInstance();
		worldData.loadWorld(index, needAni);

		camera = new com.badlogic.gdx.graphics.j(800, 480);
		camera.a.a(camera.j / 2, camera.k / 2, 0);
		camera.a();
		setViewport(new com.badlogic.gdx.utils.c.a_2(x.stretch, 800, 480, camera));

		mapRenderer = new com.badlogic.gdx.d.b.a.b_2(worldData.map);

		// The camera is held 400 from each end of the map. A map 50 tiles wide with 32-pixel tiles
		// is 1600 wide, so the camera ranges from 400 to 1200.
		minCameraX = 400;
		com.badlogic.gdx.d.g mapProps = worldData.map.b;
		// These casts unbox the map properties, so a map without width or tilewidth throws here.
		int mapWidth = (Integer) mapProps.b("width");
		int tileWidth = (Integer) mapProps.b("tilewidth");
		maxCameraX = mapWidth * tileWidth - 400;

		// Map actors go in before the HUD so the HUD added afterwards draws above them.
		refreshActors();

		// rate button
		com.badlogic.gdx.graphics.g2d.h rateTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.comment);
		rateButton = new ScaledImage(rateTex, "comment", 0, 400, 1.0F);
		rateButton.setName("RateButton");

		// more games button
		com.badlogic.gdx.graphics.g2d.h moreTextureRegion = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.moreGame);
		moreGameButton = new ScaledImage(moreTextureRegion, "moreGame", -200, 400, 1.0F);
		moreGameButton.setName("moreGame");

		// remove ad button
		com.badlogic.gdx.graphics.g2d.h removeAdTextureRegion = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.removeAd);
		removeAdButton = new ScaledImage(removeAdTextureRegion, "removeAd", -200, 400, 1.0F);
		removeAdButton.setName("removeAd");

		// setting button
		com.badlogic.gdx.graphics.g2d.h settingTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.settingMap);
		settingButton = new ScaledImage(settingTex, "setting", -200, 400, 1.0F);
		settingButton.setName("setting");

		// sign button
		com.badlogic.gdx.graphics.g2d.h signTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.nativeIcon);
		signButton = new ScaledImage(signTex, "sign", -200, 400, 1.0F);
		signButton.setName("sign");

		// menu shadow
		if(AppConfig.fullVersion){
			com.badlogic.gdx.graphics.g2d.h menuShadowTex = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.menuShadow);
			menuShadow = new com.badlogic.gdx.f.a.b.b_2(menuShadowTex);
			menuShadow.setName("menushadow");
		}else{
			com.badlogic.gdx.graphics.g2d.h menuShadowTex = NewAssetsManager.getInstance().getTextureRegion(
					TexturePath.menuSmallShadow);

			menuShadow = new com.badlogic.gdx.f.a.b.b_2(menuShadowTex);
			menuShadow.setName("menushadow");
		}

		lifeLabel = new StaminaBar();
		lifeLabel.setPosition(19, 417);
		lifeLabel.setName("lifeLabel");

		timerLabel = new FontPlaceholder();
		timerLabel.setPosition(160, 417);
		timerLabel.setName("timerLabel");

		// coin button
		com.badlogic.gdx.graphics.g2d.h coinTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.buyCoin);
		buyCoinButton = new ScaledImage(coinTex, "buyCoin", 0, 400, 1.0F);
		buyCoinButton.setName("buyCoin");

		// gems button
		com.badlogic.gdx.graphics.g2d.h gemTex = NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.buyGems);
		buyGemsButton = new ScaledImage(gemTex, "buyGems", 0, 400, 1.0F);
		buyGemsButton.setName("buyGems");

		System.out.println("worldmap select:" + StringResource.worldmapSelect);
		if ("true".equals(StringResource.worldmapSelect)) {
			selectHint = new WorldSelector();
		}
		centerCameraOn(worldData.maxActor);

		// The free version adds neither the more-games, remove-ad and sign buttons nor the gems
		// button.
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

		// This resets houseAdShown for the new world, because clear() removed the previous
		// promotion actor.
		houseAdShown = addHouseAd();

		// updateLayout dereferences every HUD field, so it must run after all of them are created.
		updateLayout();

		// World indexes start at 0, so world 0 is logged as World-1.
		Analytics.logScreen(this, "World-" + (index + 1), null);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if(AppConfig.demoMode) {
			if (!GameData.getInstance().player.worldUnlocked) {
				if (!WorldMapController.getInstance().isLevelUnlocked(2)) {
					((GameScreen) getScreen()).startLevel(0);
				}
			}
		}

		// advance the tweens, freeing the finished ones first
		a.a.i post = Tweens.manager;
		// Walking backwards means that removing by index skips no entry.
		for (int i = post.a.size() - 1; i >= 0; i--) {
			a.a.a_2 effect = post.a.get(i);
			boolean complete = effect.f || effect.g;
			if (complete  && effect.j) {
				post.a.remove(i);
				effect.d();
			}
		}

		if (!post.b) {
			if (delta >= 0) {
				for (int i = 0, n = post.a.size(); i < n; i++){
					post.a.get(i).b(delta);
				}
			}
			else {
				// A negative delta updates the tweens in reverse order.
				for (int i = post.a.size() - 1; i >= 0; i--){
					post.a.get(i).b(delta);
				}
			}
		}

		refreshActors();
		updateLayout();

		// showTimer stops growing once it passes 0.5. touchUp uses it to ignore releases in the
		// first half second after showMe.
		if (showTimer < 0.5f){
			showTimer += delta;
		}
	}

	@Override
	public void beHidden() {
		MusicManager.getInstance().stop();
	}

	@Override
	public void dispose() {
		WorldMapController controller = worldData;
		controller.map.dispose();
		controller.playButton = null;
		controller.levelData = null;
		controller.levelEnabled = null;
		// Clearing the singleton field means it no longer refers to the disposed map.
		WorldMapController.instance = null;
	}

	@Override
	public void draw() {
		mapRenderer.a(camera);
		mapRenderer.a();
		super.draw();
	}

	@Override
	public boolean keyDown(int keyCode) {
		// 4: back key, 30: B key
		if (keyCode == 4 || keyCode == 30) {
			StackStage dialog = getScreen().getTopStage();
			// Back is handled only when this stage is on top, so an open dialog gets the key
			// instead.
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
		// Opening a dialog sets skipMusic, so the next showMe leaves the current music running
		// instead of restarting it.
		if (skipMusic) {
			skipMusic = false;
		} else {
			MusicManager.getInstance().play(musicPath, true);
		}
		showTimer = 0;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		com.badlogic.gdx.math.m point = new com.badlogic.gdx.math.m(x, y, 0);
		getCamera().a(point);
		touchActive = true;

		// Stored so that the first drag is measured from the press point.
		lastTouch.a(x, y);

		// Every name check below is independent, and the touch is always reported as handled.
		com.badlogic.gdx.f.a.b_2 actor = hit(point.a, point.b, true);
		if(actor != null) {
			String name = actor.getName();
			if (name != null) {
				if("RateButton".equals(name)){
					((GameScreen) getScreen()).createStageAt(RateStage.class, new com.badlogic.gdx.math.l(0, 400)).install();
					skipMusic = true;
				} else {
					System.out.println(name);
				}

				if("moreGame".equals(name)){
					AndroidLauncher.showTopChart();
				}

				if (name.equals("setting")) {
					StackStage dialog = screen.createStage(SettingStage.class);
					dialog.setAttribute(2);
					dialog.install();
				}

				if(name.equals("sign")){
					PlatformResolver platformResolver = PlatformResolver.getInstance();
					boolean hasSdk = platformResolver.isSignedIn();

					if(hasSdk){
						boolean ready = DailyRewards.getRewardTime() != -1;
						if(ready){
							StackStage signDialog = screen.createStageAt(DailyAwardStage.class, new com.badlogic.gdx.math.l(20, 230));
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
					PlatformResolver.getInstance();
				}

				if (name.equals("houseAdActor")) {
					PlatformResolver adResolver = PlatformResolver.getInstance();
					adResolver.logEvent("HOUSEAD_PROMOTION_CLICK");

					String url = UrlHelper.resolve(HouseAds.promotionUrl);
					f_2.f.a(url);
				}

				if ("buyCoin".equals(name)){
					// show buy coin dialog
					StackStage dialog = screen.createStageAt(BuyCoinStage.class, new com.badlogic.gdx.math.l(250, 430));
					dialog.install();
					skipMusic = true;
				}else if ("buyGems".equals(name)){

					StackStage dialog = screen.createStageAt(BuyGemsStage.class, new com.badlogic.gdx.math.l(420, 410));
					// The gems dialog is created in both versions but installed only in the full
					// version.
					if(AppConfig.fullVersion){
						dialog.install();
					}
					skipMusic = true;
				}else if ("lifeLabel".equals(name)){
					GameScreen mapStage = (GameScreen) getScreen();
					if ((int)GameData.getInstance().player.life < 0) {
						mapStage.createStageAt(LifeTimerStage.class, new com.badlogic.gdx.math.l(10, 470));
					}

					skipMusic = true;
				}

				if ("next".equals(name)) {
					// World switching is ignored while the marker is moving.
					if (worldData.moving) return true;

					int current = worldIndex + 1;

					if (PlayerData.getInstance().isWorldUnlocked(current)) {
						loadWorld(current, true);
					}
				}
				if ("last".equals(name)) {
					if (worldData.moving) return true;

					int current = worldIndex - 1;
					if (PlayerData.getInstance().isWorldUnlocked(current)) {
						loadWorld(current, true);
					}
				}
				if ("fullversion".equals(name)) {
					com.badlogic.gdx.c.a_2 houseImg = HouseAds.getFullVersionImage();
					if (houseImg != null) {
						com.badlogic.gdx.graphics.m houseImage = new com.badlogic.gdx.graphics.m(houseImg);
						StackStage dialog = screen.createStageAt(HouseAdStage.class, new com.badlogic.gdx.math.l(point.a, point.b));
						HouseAdStage sd  = (HouseAdStage)dialog;
						sd.storeKey = HouseAds.storeKey;
						com.badlogic.gdx.f.a.b.b_2 update = new com.badlogic.gdx.f.a.b.b_2(houseImage);
						update.setPosition(0, 0);
						update.setSize(800, 480);
						update.setName("go");

						sd.addActor(update);

						update = new com.badlogic.gdx.f.a.b.b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_logo));
						update.setPosition(10, 440);
						update.setSize(196, 25);
						update.setName("go");

						sd.addActor(update);
						update = new com.badlogic.gdx.f.a.b.b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_play));
						update.setPosition(256, 33);
						update.setSize(287, 62);
						// Every image except the no button shares the name go.
						update.setName("go");
						sd.addActor(update);

						update = new com.badlogic.gdx.f.a.b.b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_no));
						update.setPosition(34, 29);
						update.setSize(57, 58);
						update.setName("close");
						sd.addActor(update);

						update = new com.badlogic.gdx.f.a.b.b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.house_yes));
						update.setPosition(706, 29);
						update.setSize(57, 58);
						update.setName("go");
						sd.addActor(update);
						dialog.install();

					}
				}

				if (actor instanceof CountLabel) {
					if (worldData.moving) return true;

					actor.addAction(Effects.pulse(2, 3));
					WorldMapController mapData = worldData;
					ItemData data = ((CountLabel)actor).data;
					if (mapData.moving) {
						mapData.pendingNodes.add(data);
					} else {
						mapData.moveTo(data);
					}
				}

				if (actor instanceof ShiftedHitActor) {
					int level = worldData.getCurrentLevel();
					if (worldData.isLevelUnlocked(level)) {

						float life = GameData.getInstance().player.life;
						if (life < 1) {
							// A life is spent before the level starts.
							GameData.getInstance().useLife();
							GameScreen mapStage = (GameScreen) getScreen();
							mapStage.startLevel(level);
						}else{
							skipMusic = true;
						}
					} else if (worldData.levelEnabled.get(level)) {
						int current = worldData.getCurrentLevel();
						ItemData data = worldData.getLevel(current);
						// A zero index is replaced by 2 before it is used as the unlock price, and
						// the change is kept in the level data.
						if (data.index == 0) data.index = 2;
						UnlockLevelStage dialog = null;

						dialog = (UnlockLevelStage) screen.createStageAt(UnlockLevelStage.class, new com.badlogic.gdx.math.l(point.a, point.b));
						dialog.setPrice(data.index);
						if(AppConfig.fullVersion){
							dialog.install();
							skipMusic = true;
						}


					} else {
						StackStage dialog = screen.createStageAt(CommingDialog.class, new com.badlogic.gdx.math.l(point.a, point.b));
						dialog.install();

						skipMusic = true;
					}
				}

				if (actor instanceof WorldIcon) {
					if (worldData.moving) return true;
					WorldIcon icon = (WorldIcon)actor;

					int worldIndex = icon.world;
					if(AppConfig.fullVersion){
						//FULL
						if (worldIndex == UserSettings.getInstance().getCurrentWorld()) return true;

						if (PlayerData.getInstance().isWorldUnlocked(worldIndex)) {
							loadWorld(worldIndex, true);
						} else {
							StackStage dialog = screen.createStageAt(CommingDialog.class, new com.badlogic.gdx.math.l(point.a, point.b));
							dialog.install();
							skipMusic = true;
						}
					}else{
						//Free
						int world =  PlayerData.getInstance().getMaxLevel()/10;
						if(worldIndex!=world){
							StackStage dialog = screen.createStageAt(CommingDialog.class, new com.badlogic.gdx.math.l(point.a, point.b));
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
		// dragging is set even while the marker moves, so the HUD hides although the camera does
		// not pan.
		dragging = true;
		if (worldData.moving) return false;

		com.badlogic.gdx.math.l touch = new com.badlogic.gdx.math.l(x, y);
		// Only the movement since the previous event is passed on, so the camera pans by the
		// distance the finger moved.
		com.badlogic.gdx.math.l delta = new com.badlogic.gdx.math.l(touch).b(lastTouch);
		lastTouch = touch;

		moveCamera(delta.d);

		return handle;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (!super.touchUp(x, y, pointer, button)) {
			touchActive = false;
		}
		dragging = false;
		// Releases within half a second of the stage being shown do nothing more.
		if (showTimer < 0.5f) return true;
		com.badlogic.gdx.math.m rawPosition = new com.badlogic.gdx.math.m(x, y, 0);
		getCamera().a(rawPosition);

		return true;
	}
}
