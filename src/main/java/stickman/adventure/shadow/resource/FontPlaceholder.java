package stickman.adventure.shadow.resource;

public final class FontPlaceholder extends com.badlogic.gdx.f.a.b_2{
	com.badlogic.gdx.graphics.g2d.c_2 font;
	public FontPlaceholder(){
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}
	/**
	 * Draws nothing; constructing it only requests the digit font.
	 */
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, final float parentAlpha) {
	}
}
