package stickman.adventure.shadow.resource;

public final class TextLabel extends com.badlogic.gdx.f.a.b_2{
	String text;
	com.badlogic.gdx.graphics.g2d.c_2 font;
	public TextLabel(String text){
		this.text = text;
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		setName("text");
	}
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
		// Draws nothing while the text or the font is null.
		if(text != null && font != null){
			font.a(batch, text, getX(), getY());
		}
	}

}
