/*
 * A transparent dialog with one background picture that closes on the first touch.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * "Coming soon" panel for what is not playable yet; any tap closes it.
 */
public class CommingDialog extends DialogStage {

    public CommingDialog(Vector2 pos) {
        super(pos);

        Image background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.commingBg));
        background.setBounds(200, 140, 400, 200);
        addActor(background);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Any touch, on the panel or outside it, closes the dialog; returning true keeps the touch
        // from the stages below.
        back();
        return true;
    }
}
