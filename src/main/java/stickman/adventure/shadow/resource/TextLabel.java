/*
 * Actor named "text" that draws a fixed string in the default font at its position, skipping the
 * draw when the text or the font is null.
 */
package stickman.adventure.shadow.resource;

public final class TextLabel extends com.badlogic.gdx.scenes.scene2d.Actor{
	String text;
	com.badlogic.gdx.graphics.g2d.BitmapFont font;
	public TextLabel(String text){
		this.text = text;
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		setName("text");
	}
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		if(text != null && font != null){
			font.draw(batch, text, getX(), getY());
		}
	}

}
