/*
 * Builds a full-screen settings page with toggle tiles for sound, music and vibration, plus a HUD
 * tile and a close button. Each toggle tile is a Group holding an icon and a disable overlay. The
 * overlay is present exactly when the matching SettingsManager flag is off, both when the page is
 * built and after every tap. Taps flip the flag, and the music tile also mutes or unmutes
 * SoundManager. The close button pops this stage through back().
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Scaling;

import stickman.adventure.shadow.util.SettingsManager;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class SettingStage extends StackStage {

	private InputProcessor prev;

	public SettingStage() {
		// Stretching maps the fixed 800 by 480 layout onto any screen size, so every coordinate
		// below is in that virtual space.
		super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480));
		
		// Sets the SS_HANDLE_INPUT bit, so hasInputHandler() reports true for this page.
		setAttribute(StackStage.SS_HANDLE_INPUT);
		
		// The background is added first, so the tiles and buttons added after it are drawn above
		// it and receive hits before it.
		initBackGround();
		initSoundOn();
		initMusicOn();
		initVibrate();

		initFlag();
		initHUDSetting();
		initClose();
	}

	private void initFlag() {
		Image flag = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_flag));
		flag.setPosition(319, 93);
		flag.setSize(163, 99);
		addActor(flag);
		
				
		Image flagText = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_flagText));
		flagText.setPosition(330, 42);
		flagText.setSize(140, 33);
		addActor(flagText);

	}

	private void initLeft() {
		Image left = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_left));
		left.setPosition(241, 101);
		left.setSize(21, 36);
		addActor(left);

	}

	private void initMusicOn() {
		Image img = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.musicOn));
		
		Image disable = new Image(NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.disable));
		
		Group group = new Group();
		group.addActor(img);
		group.setPosition(278, 238);
		// The group's size gives it a 112 by 110 hit area, so a tap anywhere on the tile reaches
		// this listener.
		group.setSize(112, 110);

		// the overlay marks the option as switched off
		if (SettingsManager.getInstance().musicOn == false) {
			group.addActor(disable);
		}

		group.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {

				// The flag is read again on each tap rather than cached, so the tile follows
				// whatever SettingsManager holds at that moment.
				if (SettingsManager.getInstance().musicOn) {
					group.addActor(disable);
					// Muting SoundManager takes effect at once; setMusicOn updates the flag that
					// the next build of this page reads to decide the overlay.
					SoundManager.getInstance().setMusicMuted(true);
					SettingsManager.getInstance().setMusicOn(false);
				} else {
					group.removeActor(disable);
					SoundManager soundManager = SoundManager.getInstance();
					SettingsManager.getInstance().setMusicOn(true);
					soundManager.setMusicMuted(false);
				}

				return true;
			}

		});
		addActor(group);
	}

	private void initRigth() {
		Image right = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.setting_right));
		right.setPosition(537, 101);
		right.setSize(21, 36);
		addActor(right);
	}

	private void initSoundOn() {
		Image img = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.soundOn));
		Image disable = new Image(NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.disable));
		Group group = new Group();
		group.addActor(img);
		// Tiles sit in one row at y 238, at x 101, 278, 449 and 610 for sound, music, vibration
		// and HUD.
		group.setPosition(101, 238);
		group.setSize(112, 110);

		if (SettingsManager.getInstance().soundOn == false) {
			group.addActor(disable);
		}

		group.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {

				if (SettingsManager.getInstance().soundOn) {
					// Adding the overlay after the icon puts it on top, covering the icon while
					// the option is off.
					group.addActor(disable);
					SoundManager.getInstance();
					SettingsManager.getInstance().setSoundOn(false);
				} else {
					group.removeActor(disable);
					SoundManager.getInstance();
					SettingsManager.getInstance().setSoundOn(true);
				}

				return true;
			}

		});
		addActor(group);
	}

	private void initVibrate() {
		Image img = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.vibrate));
		Image disable = new Image(NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.disable));
		Group group = new Group();
		group.addActor(img);
		group.setPosition(449, 238);
		group.setSize(112, 110);
		if (SettingsManager.getInstance().vibrateOn == false) {
			group.addActor(disable);
		}
		group.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {

				if (SettingsManager.getInstance().vibrateOn) {
					SettingsManager.getInstance().setVibrateOn(false);
					group.addActor(disable);
					SettingsManager.getInstance().setVibrateOn(false);
				} else {
					SettingsManager.getInstance().setVibrateOn(true);
					group.removeActor(disable);
					SettingsManager.getInstance().setVibrateOn(true);
				}

				return true;
			}

		});
		addActor(group);
	}

	public void initBackGround() {
		Image image = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.settingBackGround));
		image.setPosition(0, 0);
		// Covers the whole 800 by 480 viewport.
		image.setSize(800, 480);
		addActor(image);
	}

	public void initClose() {
		Image close = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.setting_close));
		// A 64 by 64 button at 736, 416 sits flush against the top-right corner of the 800 by 480
		// space.
		close.setPosition(736, 416);
		close.setSize(64, 64);
		close.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				back();
				return true;
			}

		});

		addActor(close);
	}

	public void initHUDSetting() {
		Image img = new Image(
				NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.hudSet));
		img.setPosition(610, 238);
		img.setName("hudset");
		img.setSize(112, 110);
		addActor(img);

		// The listener only returns true, which marks the touch as handled so it does not travel
		// further.
		img.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {

				return true;
			}

		});

	}

}
