/*
 * Group that shows a world's icon, sized to its texture region, with a lock graphic centred over
 * it while locked. locked starts true and is package-visible so callers can change it.
 */
package stickman.adventure.shadow.resource;

public final class WorldIcon extends com.badlogic.gdx.scenes.scene2d.Group {
	private com.badlogic.gdx.graphics.g2d.TextureRegion icon;
	int index;
	boolean locked;
	private com.badlogic.gdx.graphics.g2d.TextureRegion lockIcon;

	public WorldIcon(com.badlogic.gdx.graphics.g2d.TextureRegion icon, int index){
		this.icon = icon;
		this.index = index;
		setSize(icon.getRegionWidth(), icon.getRegionHeight());
		setName("worldIcon");
		locked = true;
		lockIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldlock);
	}
	
	public final float getCenterX() {
		// Integer division: a region 101 wide gives an offset of 50.
		return (icon != null ? getX() + icon.getRegionWidth() / 2 : getX());
	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		if(icon != null){
			batch.draw(icon, getX(), getY());
			if (locked) {
				// The lock is centred horizontally on the icon and placed 7 units below its
				// vertical centre.
				batch.draw(lockIcon, getCenterX() - lockIcon.getRegionWidth() / 2, 
						(icon != null ? getY() + icon.getRegionHeight() / 2 : getY()) - lockIcon.getRegionHeight() / 2 - 7);
			}
		}
	}
}
