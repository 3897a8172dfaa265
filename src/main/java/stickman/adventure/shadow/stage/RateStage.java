package stickman.adventure.shadow.stage;

import com.badlogic.gdx.f.a.b.b_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.math.m;

import stickman.adventure.shadow.AndroidLauncher;
import stickman.adventure.shadow.actor.hud.ScaledImage;
import stickman.adventure.shadow.resource.AnimationActor;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * Rating prompt in which any touch that closes it also decides whether to rate, and only the "yes"
 * button starts the rating request.
 */
public class RateStage extends DialogStage {

	public RateStage( l pos ) {
		super(pos);

		b_2 bg = new b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.ratebg));
		ScaledImage yesBut = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rateYes), "yes",507, 195,1 );
		ScaledImage noBut = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rateNo), "no", 343, 195, 1 );
		
		bg.setSize(368, 211);
		bg.setPosition(314, 180);
		
		AnimationActor angry = new AnimationActor(NewAssetsManager.getInstance().getAnimation(AnimationPath.maxBlink));
		angry.setPlay(true);
		angry.setPosition(390, 320);
		
		addActor(bg);
		
		
		
		
		// Draw order follows add order, so the buttons sit above the background and the animation
		// above both.
		addActor(noBut);
		addActor(yesBut);
		
		addActor(angry);
	}


	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		System.out.println( "TouchDown on RateStage");
		// convert the screen point to stage coordinates
		m p = new m(x, y, 0);
		getViewport().a.a(p);
		com.badlogic.gdx.f.a.b_2 element = hit(p.a, p.b, true);
		// A miss, or a hit on a non-button actor such as the background, closes the dialog without
		// rating.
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
