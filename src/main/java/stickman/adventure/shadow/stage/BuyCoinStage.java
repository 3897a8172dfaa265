/*
 * Coin shop panel built on PackShopStage, adding a coin pile icon to each of its four pack rows; a
 * purchase goes to the platform's coin flow.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import stickman.adventure.shadow.game.PlatformBridge;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.SpinnerActor;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * Coin shop: packs of 500 to 5000 coins.
 */
public class BuyCoinStage extends PackShopStage {

    public BuyCoinStage(Vector2 pos) {
        super(pos, new int[]{500, 1000, 2000, 5000}, TexturePath.buyCoinBg, 315);
        // Four icons match the four amounts passed to super; packY(i) gives the y of pack i's row.
        for (int i = 0; i < 4; i++) {
            // the two small packs show the small pile, the two large ones the big pile
            Image icon = new Image(NewAssetsManager.getInstance().getTextureRegion(i < 2 ? TexturePath.buycoin50 : TexturePath.buycoin200));
            icon.setBounds(250, packY(i), 48, 48);
            addActor(icon);
        }
    }

    @Override
    protected void launchPurchase(PlatformBridge bridge, int amount, SpinnerActor spinner) {
        bridge.launchCoinPurchase(amount, spinner);
    }
}
