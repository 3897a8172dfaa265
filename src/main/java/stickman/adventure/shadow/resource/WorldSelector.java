/*
 * Shows three world icons whose lock state comes from the saved game data, with a looping
 * indicator image above the icon of the current or furthest reached world. The constructor loads
 * the textures, places the icons and positions the indicator once. After that, act re-reads each
 * icon's locked flag every frame, so worlds unlocked elsewhere show without rebuilding the group.
 */
package stickman.adventure.shadow.resource;

import stickman.adventure.shadow.core.ActionFactory;
import stickman.adventure.shadow.util.GameData;

public final class WorldSelector extends com.badlogic.gdx.scenes.scene2d.Group {
    private WorldIcon[] icons;
    private com.badlogic.gdx.scenes.scene2d.Actor indicator;

    public WorldSelector() {
        // Read before the group is positioned, so the icon offsets are based on the group's
        // initial coordinates.
        float x = getX();
        float y = getY();
        com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion> textureRegionArray = NewAssetsManager.getInstance()
                .getTextureRegionArray(TexturePath.worldIcons);
        this.icons = new WorldIcon[3];
        for (int i = 0; i < 3; i++) {
            // Region i of the world-icon atlas becomes icon i, so the atlas needs at least three
            // regions.
            this.icons[i] = new WorldIcon(textureRegionArray.get(i), i);
            if (GameData.getInstance().isWorldUnlocked(i)) {
                this.icons[i].locked = false;
            } else {
                this.icons[i].locked = true;
            }
            addActor(this.icons[i]);
        }
        this.icons[0].setPosition(111.0f + x, 11.0f + y);
        this.icons[1].setPosition(220.0f + x, 11.0f + y);
        this.icons[2].setPosition(326.0f + x, 11.0f + y);
        this.indicator = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldind));
        this.indicator.addAction(ActionFactory.createLoopAction(5.0f, -1, 2.0f));
        int worldIndex = GameData.getInstance().getCurrentWorld();
        // Clamps the saved world into the valid icon range, so 5 becomes 2 and -1 becomes 0.
        if (worldIndex >= this.icons.length) {
            worldIndex = this.icons.length - 1;
        }
        if (worldIndex < 0) {
            worldIndex = 0;
        }
        float centerX = this.icons[worldIndex].getCenterX();
        // Levels are counted ten per world; the indicator follows the further of the two worlds
        int reachedWorld = Math.min(WorldMapController.getWorldIndex(GameData.getInstance().getUnlockedLevel()), this.icons.length - 1);
        if (reachedWorld > worldIndex) {
            centerX = this.icons[reachedWorld].getCenterX();
        }
        // Subtracting half the indicator width centres it horizontally over the chosen icon, at a
        // fixed height of 96.
        this.indicator.setPosition(centerX - (this.indicator.getWidth() / 2.0f), 96.0f);
        addActor(this.indicator);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The null check guards the loop if act runs before icons is assigned.
        for (int i = 0; this.icons != null && i < this.icons.length; i++) {
            if (GameData.getInstance().isWorldUnlocked(i)) {
                this.icons[i].locked = false;
            } else {
                this.icons[i].locked = true;
            }
        }
    }
}
