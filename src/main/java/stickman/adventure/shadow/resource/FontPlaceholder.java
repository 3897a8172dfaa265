/*
 * Scene actor that fetches the digit font from the shared asset manager when built; its draw
 * override draws nothing.
 */
package stickman.adventure.shadow.resource;

public final class FontPlaceholder extends com.badlogic.gdx.scenes.scene2d.Actor{
	com.badlogic.gdx.graphics.g2d.BitmapFont font;
	public FontPlaceholder(){
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, final float parentAlpha) {
	}
}
