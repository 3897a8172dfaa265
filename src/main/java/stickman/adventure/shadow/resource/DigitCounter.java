package stickman.adventure.shadow.resource;

public final class DigitCounter extends com.badlogic.gdx.f.a.b.b_2 {
	/**
	 * Shows 2 until the value is set.
	 */
	public int value = 2;
	private com.badlogic.gdx.math.l position;
	private com.badlogic.gdx.graphics.g2d.c_2 font;

	public DigitCounter(com.badlogic.gdx.graphics.g2d.h region,com.badlogic.gdx.math.l position){
		super(region);
		this.position = position;
		this.font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}
	
	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The offset given at construction is added to the actor's own coordinates.
		font.a(batch, value + "", getX() + position.d, getY() + position.e);
	}
}
