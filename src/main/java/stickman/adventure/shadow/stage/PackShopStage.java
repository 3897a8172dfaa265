/*
 * Builds the shop panel with one row per entry of packs, each row an amount label and a buy
 * SpinnerActor 70 px apart, plus a close button. touchDown maps a tap to the actor under it.
 * Nothing or the close button calls back(). A buy button starts its spinner and hands its amount
 * and spinner to the subclass's launchPurchase with the platform bridge.
 */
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
 * Shop of four packs, each bought through the platform's billing. A tapped pack's button spins
 * while the purchase runs; the close button or a tap outside the panel closes the shop.
 */
public abstract class PackShopStage extends DialogStage {

    private final int[] packs;
    /**
     * Parallel to packs: the button at index i buys packs[i].
     */
    private final SpinnerActor[] buyButtons;
    private final Image closeButton;

    protected PackShopStage(Vector2 pos, int[] packs, String background, float amountX) {
        super(pos);
        this.packs = packs;
        buyButtons = new SpinnerActor[packs.length];
        NewAssetsManager assets = NewAssetsManager.getInstance();

        Image panel = new Image(assets.getTextureRegion(background));
        panel.setBounds(220, 70, 360, 340);
        addActor(panel);

        for (int i = 0; i < packs.length; i++) {
            TextLabel amount = new TextLabel(String.valueOf(packs[i]));
            amount.setPosition(amountX, packY(i) + 34);
            addActor(amount);

            buyButtons[i] = new SpinnerActor(assets.getTextureRegion(TexturePath.buyBtn));
            buyButtons[i].setBounds(440, packY(i), 110, 48);
            addActor(buyButtons[i]);
        }

        closeButton = new Image(assets.getTextureRegion(TexturePath.closeBtn));
        closeButton.setBounds(550, 380, 25, 28);
        addActor(closeButton);
    }

    /**
     * Row baseline in stage px: index 0 gives 320, 1 gives 250, 2 gives 180, 3 gives 110, and the
     * amount label sits 34 px above it.
     */
    protected static float packY(int index) {
        return 320 - index * 70;
    }

    /** Starts the platform's purchase of one pack. */
    protected abstract void launchPurchase(PlatformBridge bridge, int amount, SpinnerActor spinner);

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        Actor actor = hit(p.x, p.y, true);
        // hit returns null only when no touchable actor is under the point, so a tap on the panel
        // itself keeps the shop open.
        if (actor == null || actor == closeButton) {
            back();
            return true;
        }
        for (int i = 0; i < packs.length; i++) {
            if (actor == buyButtons[i]) {
                // The spinner starts before the bridge check, so without a bridge it spins while
                // no purchase is launched.
                buyButtons[i].startSpin();
                PlatformBridge bridge = AssetLocator.getInstance().platformBridge;
                if (bridge != null) {
                    launchPurchase(bridge, packs[i], buyButtons[i]);
                }
            }
        }
        // Every touch is consumed, so nothing beneath the dialog receives it.
        return true;
    }
}
