/*
 * Shows a full-screen shop page on a stretched 800 by 480 viewport: a background, a large
 * coming-soon panel and two corner buttons. The home button pops this stage with back(). The map
 * button creates a WorldMapStage through the GameScreen, marks it to handle input and pushes it
 * above the shop, which stays on the stack beneath it.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Scaling;

import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.resource.WorldMapStage;

public class ShopStage extends StackStage {
	Actor toHomeButton;
	Actor toMapButton;

	private Rectangle coinTabRectangle;
	private Rectangle gameItemTabRectangle;

	public ShopStage() {
		super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480));

		setAttribute(StackStage.SS_HANDLE_INPUT);
		
		// This order sets drawing: the background first, the panel over it, and the buttons last
		// and on top.
		initBackGround();
		
		initComingSoon();
		initToHome();
		initToMap();

		initTouchRectangle();

		showGameItemTab();
	}

	private void initBackGround() {
		com.badlogic.gdx.scenes.scene2d.ui.Image image = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.shopBackGround));
		image.setPosition(0, 0);
		image.setSize(800, 480);
		addActor(image);
	}

	private void initComingSoon() {
		com.badlogic.gdx.scenes.scene2d.ui.Image comming = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.comming));

		comming.setPosition(79, 85);
		comming.setSize(654, 256);
		addActor(comming);

	}

	private void showGameItemTab() {

	}

	private void showCoinTab() {

	}

	private void initCoinsTab() {

	}

	private void initGameItemsTab() {

	}

	private void initTouchRectangle() {
		// Rectangles are in viewport units; the coin tab spans x 535 to 635 and y 54 to 100, and
		// the game item tab sits 95 units higher.
		coinTabRectangle = new Rectangle(535, 54, 100, 46);
		gameItemTabRectangle = new Rectangle(535, 149, 100,
				46);

	}

	private void loadCoinItems() {
	}

	private void initToHome() {
		toHomeButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(
				NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.toHome));
		// Home sits at the bottom-left and map at x 696 on the bottom-right, both 83 by 107.
		toHomeButton.setPosition(21, 0);
		toHomeButton.setSize(83, 107);
		toHomeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				back();
				return true;
			}
		});

		addActor(toHomeButton);

	}

	private void initToMap() {
		toMapButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.toMap));
		toMapButton.setPosition(696, 0);
		toMapButton.setSize(83, 107);
		// getScreen() must return a GameScreen here, or the cast throws a ClassCastException; it
		// returns null until setScreen has run.
		toMapButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {

				((GameScreen) getScreen()).createStage(WorldMapStage.class)
						.setAttribute(StackStage.SS_HANDLE_INPUT).install();
				return true;
			}
		});
		addActor(toMapButton);

	}
}
