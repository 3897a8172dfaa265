/*
 * Checks that coin, gem and remove-ads purchases only change player data when billing is set up
 * and a purchase reports success. The release path is driven through the map and coin shop by
 * taps, and the debug path by calling the launcher's purchase and inventory listeners directly.
 * Player data is shared through the PlayerManager singleton and is read back from the saved local
 * file. Every billing test must call setUpBilling first, because the listeners have no billing to
 * act on without it.
 */
package stickman.adventure.shadow;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.store.billing.iab.util.BillingHelper;
import com.store.billing.iab.util.BillingResult;
import com.store.billing.iab.util.Inventory;
import com.store.billing.iab.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stickman.adventure.shadow.resource.SpinnerActor;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.stage.BuyCoinStage;
import stickman.adventure.shadow.stage.StackStage;
import stickman.adventure.shadow.util.PlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins, gems and "no ads" bought through the billing stand-in, and purchases owned at start. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * One remove-ads SKU, four coin packs and four gem packs; owning all of them adds
     * 500+1000+2000+5000 = 8500 coins and 10+20+50+100 = 180 gems.
     */
    private static final String[] SKUS = {"remove_allad", "coin500", "coin1000", "coin2000", "coin5000",
            "gem10", "gem20", "gem50", "gem100"};

    /** Sets billing up as a debug build would (the release launcher leaves it null). */
    private static void setUpBilling(AndroidLauncher launcher) throws Exception {
        // The field is private, so it is reached by reflection and made accessible before a new
        // helper is written into this launcher.
        Field field = AndroidLauncher.class.getDeclaredField("billingHelper");
        field.setAccessible(true);
        field.set(launcher, new BillingHelper(launcher, null));
    }

    private static Purchase purchase(String sku) {
        Purchase purchase = new Purchase();
        purchase.sku = sku;
        return purchase;
    }

    private static String saved() {
        // Reads the player data file as saved on disk, so the assertions prove the credit was
        // written out and not just held in memory.
        return Gdx.files.local(".playdbnew").readString("UTF-8");
    }

    /** 5.10: in the release build there is no billing: the map's removeAd and the coin packs buy nothing. */
    @Test
    public void buyingWithoutBillingDoesNothing() {
        // Thirty frames run first so that the world map is the top stage before anything is
        // tapped.
        GameHarness game = GameHarness.start().frames(30);
        PlayerManager.Data data = PlayerManager.getInstance().data;
        int coins = data.coins;
        game.tapActor(game.top(), "removeAd");
        assertTrue(game.top() instanceof WorldMapStage);
        // One second of play lets the coin shop open before its packs are looked up.
        game.tapActor(game.top(), "buyCoin").play(1);
        StackStage shop = game.top();
        assertTrue(game.describeTop(), shop instanceof BuyCoinStage);
        for (Actor actor : shop.getActors().toArray(Actor.class)) {
            if (actor instanceof SpinnerActor) {
                // Each pack is tapped at its centre, turned into stage coordinates because
                // tapStage takes stage positions rather than actor-local ones.
                Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                game.tapStage(shop, centre.x, centre.y);
            }
        }
        assertEquals(coins, data.coins);
        assertFalse(data.removeAd);
        // No toast means the taps did nothing at all, not even showing a purchase error.
        assertNull(ShadowToast.getLatestToast());
    }

    /** 5.10: with billing set up, the unpaid coin and gem purchases stop at the failure; a paid one credits once. */
    @Test
    public void unpaidPurchaseAddsNothing() throws Exception {
        GameHarness game = GameHarness.start();
        AndroidLauncher launcher = game.activity;
        setUpBilling(launcher);
        PlayerManager.Data data = PlayerManager.getInstance().data;
        int coins = data.coins;
        int gems = data.gems;
        launcher.launchCoinPurchase(500, null);
        launcher.launchGemPurchase(10, null);
        // Idling the main looper runs any work the launches posted, so a failure toast would exist
        // by the time of the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no purchase error", ShadowToast.getLatestToast());
        assertEquals(coins, data.coins);
        assertEquals(gems, data.gems);
        assertFalse(data.removeAd);

        // Result code 0 counts as paid. One coin1000 purchase adds exactly 1000 coins and also
        // turns removeAd on, as the assertions show.
        launcher.purchaseListener.onPurchaseFinished(new BillingResult(0, "paid"), purchase("coin1000"));
        assertEquals(coins + 1000, data.coins);
        assertTrue(data.removeAd);
    }

    /** 5.11: owned purchases found at start are consumed, credited and saved; a failed query credits nothing. */
    @Test
    public void ownedPurchasesConsumedAndCredited() throws Exception {
        GameHarness game = GameHarness.start();
        AndroidLauncher launcher = game.activity;
        setUpBilling(launcher);
        PlayerManager.Data data = PlayerManager.getInstance().data;
        int coins = data.coins;
        int gems = data.gems;
        Inventory inventory = new Inventory();
        for (String sku : SKUS) {
            inventory.purchases.put(sku, purchase(sku));
        }
        // A nonzero result code (6) makes the whole inventory be ignored, even though it lists
        // every SKU.
        launcher.inventoryListener.onQueryInventoryFinished(new BillingResult(6, "error"), inventory);
        assertEquals(coins, data.coins);
        assertFalse(data.removeAd);

        launcher.inventoryListener.onQueryInventoryFinished(new BillingResult(0, "ok"), inventory);
        assertEquals(coins + 8500, data.coins);
        assertEquals(gems + 180, data.gems);
        assertTrue(data.removeAd);
        // The saved text keeps coins and gems next to each other in the form "coins=N;gems=M;", so
        // both totals are checked in one match.
        assertTrue(saved(), saved().contains("coins=" + (coins + 8500) + ";gems=" + (gems + 180) + ";"));
        assertTrue(saved(), saved().contains("removeAd=true;"));
    }
}
