/*
 * Gem shop panel on PackShopStage with four gem amounts; buying a pack goes to the platform's gem
 * purchase flow.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.game.PlatformBridge;
import stickman.adventure.shadow.resource.SpinnerActor;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * Gem shop: packs of 10 to 100 gems.
 */
public class BuyGemsStage extends PackShopStage {

    public BuyGemsStage(Vector2 pos) {
        super(pos, new int[]{10, 20, 50, 100}, TexturePath.buyGemsBg, 260);
    }

    @Override
    protected void launchPurchase(PlatformBridge bridge, int amount, SpinnerActor spinner) {
        bridge.launchGemPurchase(amount, spinner);
    }
}
