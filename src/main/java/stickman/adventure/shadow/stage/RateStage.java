/*
 * Shows a rating prompt with a background panel, "yes" and "no" buttons and a looping blinking
 * animation, all at fixed stage coordinates. Every tap closes the prompt. Only a tap on the "yes"
 * button also calls AndroidLauncher.rate(), after back().
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import stickman.adventure.shadow.AndroidLauncher;
import stickman.adventure.shadow.actor.hud.ScaledImage;
import stickman.adventure.shadow.resource.AnimationActor;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class RateStage extends DialogStage {

	public RateStage( Vector2 pos ) {
		super(pos);

		Image bg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.ratebg));
		ScaledImage yesBut = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rateYes), "yes",507, 195,1 );
		ScaledImage noBut = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rateNo), "no", 343, 195, 1 );
		
		bg.setSize(368, 211);
		bg.setPosition(314, 180);
		
		AnimationActor angry = new AnimationActor(NewAssetsManager.getInstance().getAnimation(AnimationPath.maxBlink));
		angry.setPlay(true);
		angry.setPosition(390, 320);
		
		addActor(bg);
		
		
		
		
		addActor(noBut);
		addActor(yesBut);
		
		// Added last, so it is drawn on top and is hit first; a tap on it is not a ScaledImage and
		// falls to the closing branch.
		addActor(angry);
	}


	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		System.out.println( "TouchDown on RateStage");
		// convert the screen point to stage coordinates
		Vector3 p = new Vector3(x, y, 0);
		getViewport().getCamera().unproject(p);
		com.badlogic.gdx.scenes.scene2d.Actor element = hit(p.x, p.y, true);
		// Taps on the background, or outside every actor, also close the prompt; the event is
		// always consumed by returning true.
		if (element != null && element instanceof ScaledImage) {
			String buttonName = ((ScaledImage) element).getName();
			if ("yes".equals(buttonName)) {
				back();
				AndroidLauncher.rate();
				
			}else if( "no".equals(buttonName)) {
				back();
			}
		} else {
			back();
		}
		return true;
	}

}
