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
 * Coin shop: four packs, each bought through the platform's billing. A tapped pack's button spins
 * while the purchase runs; the close button or a tap outside the panel closes the shop.
 */
public class BuyCoinStage extends DialogStage {

    private static final int[] PACKS = {500, 1000, 2000, 5000};

    private final SpinnerActor[] buyButtons = new SpinnerActor[PACKS.length];
    private final Image closeButton;

    public BuyCoinStage(Vector2 pos) {
        super(pos);
        NewAssetsManager assets = NewAssetsManager.getInstance();

        Image background = new Image(assets.getTextureRegion(TexturePath.buyCoinBg));
        background.setBounds(220, 70, 360, 340);
        addActor(background);

        for (int i = 0; i < PACKS.length; i++) {
            float y = 320 - i * 70;
            // the two small packs show the small pile, the two large ones the big pile
            Image icon = new Image(assets.getTextureRegion(i < 2 ? TexturePath.buycoin50 : TexturePath.buycoin200));
            icon.setBounds(250, y, 48, 48);
            addActor(icon);

            TextLabel amount = new TextLabel(String.valueOf(PACKS[i]));
            amount.setPosition(315, y + 34);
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
                    bridge.launchCoinPurchase(PACKS[i], buyButtons[i]);
                }
            }
        }
        return true;
    }
}
