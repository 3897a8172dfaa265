package stickman.adventure.shadow.resource;

public final class WorldIcon extends com.badlogic.gdx.f.a.e {
	private com.badlogic.gdx.graphics.g2d.h icon;
	int index;
	boolean locked;
	private com.badlogic.gdx.graphics.g2d.h lockIcon;

	public WorldIcon(com.badlogic.gdx.graphics.g2d.h icon, int index){
		this.icon = icon;
		this.index = index;
		// The actor size is taken from the icon region.
		setSize(icon.q, icon.r);
		setName("worldIcon");
		locked = true;
		lockIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldlock);
	}
	
	public final float getCenterX() {
		return (icon != null ? getX() + icon.q / 2 : getX());
	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
		// Without an icon nothing is drawn, not even the lock; locked starts true.
		if(icon != null){
			batch.a(icon, getX(), getY());
			if (locked) {
				batch.a(lockIcon, getCenterX() - lockIcon.q / 2, 
						(icon != null ? getY() + icon.r / 2 : getY()) - lockIcon.r / 2 - 7);
			}
		}
	}
}
