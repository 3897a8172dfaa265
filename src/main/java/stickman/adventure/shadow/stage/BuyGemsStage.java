package stickman.adventure.shadow.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import stickman.adventure.shadow.game.PlatformBridge;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.SpinnerActor;
import stickman.adventure.shadow.resource.TextLabel;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.util.AssetLocator;

/**
 * Gem shop: four packs, each bought through the platform's billing. A tapped pack's button spins
 * while the purchase runs; the close button or a tap outside the panel closes the shop.
 */
public class BuyGemsStage extends DialogStage {

    private static final int[] PACKS = {10, 20, 50, 100};

    private final SpinnerActor[] buyButtons = new SpinnerActor[PACKS.length];
    private final Image closeButton;

    public BuyGemsStage(Vector2 pos) {
        super(pos);
        NewAssetsManager assets = NewAssetsManager.getInstance();

        Image background = new Image(assets.getTextureRegion(TexturePath.buyGemsBg));
        background.setBounds(220, 70, 360, 340);
        addActor(background);

        for (int i = 0; i < PACKS.length; i++) {
            float y = 320 - i * 70;
            TextLabel amount = new TextLabel(String.valueOf(PACKS[i]));
            amount.setPosition(260, y + 34);
            addActor(amount);

            buyButtons[i] = new SpinnerActor(assets.getTextureRegion(TexturePath.buyBtn));
            buyButtons[i].setBounds(440, y, 110, 48);
            addActor(buyButtons[i]);
        }

        closeButton = new Image(assets.getTextureRegion(TexturePath.closeBtn));
        closeButton.setBounds(550, 380, 25, 28);
        addActor(closeButton);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        Actor actor = hit(p.x, p.y, true);
        if (actor == null || actor == closeButton) {
            back();
            return true;
        }
        for (int i = 0; i < PACKS.length; i++) {
            if (actor == buyButtons[i]) {
                buyButtons[i].startSpin();
                PlatformBridge bridge = AssetLocator.getInstance().platformBridge;
                if (bridge != null) {
                    bridge.launchGemPurchase(PACKS[i], buyButtons[i]);
                }
            }
        }
        return true;
    }
}
