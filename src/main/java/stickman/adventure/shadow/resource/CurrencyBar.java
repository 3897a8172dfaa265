/*
 * Scene actor that draws the player's coin count, and the gem count too when gems are on in the
 * build config, in the digit font. Both values are read from the player manager on every draw, so
 * they stay current with no refresh call. The actor's own x shifts both numbers, but their y is
 * fixed.
 */
package stickman.adventure.shadow.resource;

import stickman.adventure.shadow.util.BuildConfig;
import stickman.adventure.shadow.util.PlayerManager;

public final class CurrencyBar extends com.badlogic.gdx.scenes.scene2d.Actor{
	private String name;
	private int stars = 0;	
	private com.badlogic.gdx.graphics.g2d.TextureRegion fullStarIcon;
	private com.badlogic.gdx.graphics.g2d.TextureRegion emptyStarIcon;
	private com.badlogic.gdx.graphics.g2d.BitmapFont digitFont;
	private com.badlogic.gdx.graphics.g2d.BitmapFont textFont;
	/**
	 * Offsets added to the actor's x for the coin and gem numbers; yfont below is an absolute y
	 * and is not offset by getY().
	 */
	private static final float xCoin = 265f;
	private static final float xGem = 425f;

	private static final float yfont = 450;


	public CurrencyBar(){
		fullStarIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.fullStar);
		emptyStarIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.emptyStar);
		digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
		textFont = NewAssetsManager.getInstance().getFont("font/font.fnt");
	}
	
	public final void setLevel(String name, int stars){
		this.name = name;
		this.stars = stars;
	}
	
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		final float x = getX();
		// Concatenating with an empty string gives the decimal text of the count, so 120 coins
		// draws "120" at x + 265.
		digitFont.draw(batch, PlayerManager.getInstance().data.coins+"", xCoin+x, yfont);
		if(BuildConfig.gemsEnabled) {
			digitFont.draw(batch, PlayerManager.getInstance().data.gems+"", xGem+x, yfont);
		}
	}

}
