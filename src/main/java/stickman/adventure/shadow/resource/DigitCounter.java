/*
 * Image that draws its texture region and then draws the public value field over it as text in the
 * digit font. The text is offset from the image's origin by the given position vector.
 */
package stickman.adventure.shadow.resource;

public final class DigitCounter extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	public int value = 2;
	private com.badlogic.gdx.math.Vector2 position;
	private com.badlogic.gdx.graphics.g2d.BitmapFont font;

	public DigitCounter(com.badlogic.gdx.graphics.g2d.TextureRegion region,com.badlogic.gdx.math.Vector2 position){
		super(region);
		this.position = position;
		this.font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}
	
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The text is placed relative to the current actor position, so moving the image moves the
		// number too; value is read every frame.
		font.draw(batch, value + "", getX() + position.x, getY() + position.y);
	}
}
