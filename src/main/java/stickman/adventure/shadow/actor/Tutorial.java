/*
 * setMode maps a step number to one hint picture, then sizes and places the actor around it. draw
 * shows that picture until another mode replaces or clears it.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * Tutorial hint over the HUD for the step the player is asked to do. Modes: 0 off, 1 move right,
 * 2 move left, 3 jump, 4 and 6 hold down, 5 fire.
 */
public class Tutorial extends Actor {

    private TextureRegion hint;

    public Tutorial() {
    }

    public void setMode(int mode) {
        String key;
        switch (mode) {
            case 1:
            case 2:
                key = TexturePath.move;
                break;
            case 3:
                key = TexturePath.jump;
                break;
            case 4:
            case 6:
                key = TexturePath.hold;
                break;
            case 5:
                key = TexturePath.hey;
                break;
            default:
                key = null;
                break;
        }
        // Any mode outside 1 to 6, 0 included, clears the hint so nothing is drawn. Size and
        // position then keep their old values.
        hint = key == null ? null : NewAssetsManager.getInstance().getTextureRegion(key);
        if (hint != null) {
            // centred near the top of the 800x480 HUD
            setSize(hint.getRegionWidth(), hint.getRegionHeight());
            // x = 400 minus half the width centres the hint horizontally, and 330 is its bottom
            // edge. For example, a 200 px wide hint sits at x 300.
            setPosition(400 - getWidth() / 2, 330);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (hint != null) {
            batch.draw(hint, getX(), getY(), getWidth(), getHeight());
        }
    }
}
