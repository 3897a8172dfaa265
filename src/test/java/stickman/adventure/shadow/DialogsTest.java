/*
 * Drives the game's dialogs and boards through simulated taps and frames, and asserts which stage
 * ends up on top and what player data, settings and preferences were saved. Each test starts a
 * fresh harness through start(), which also wraps the platform bridge in a recording proxy so that
 * calls such as interstitial, purchase and log requests can be checked by name. Helpers tap map
 * icons, start level 1, open a HUD board through reflection, and read the coin count back from the
 * board's digit images. Tests that change static state (gift network time, house ads) reset it
 * before finishing so later tests see the defaults.
 */
package stickman.adventure.shadow;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stickman.adventure.shadow.ads.HouseAd;
import stickman.adventure.shadow.ads.HouseAds;
import stickman.adventure.shadow.game.PlatformBridge;
import stickman.adventure.shadow.manager.GiftTimer;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.BuyItemDialog;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.resource.WorldMapController;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.stage.BoardStage;
import stickman.adventure.shadow.stage.BuyCoinStage;
import stickman.adventure.shadow.stage.BuyGemsStage;
import stickman.adventure.shadow.stage.CommingDialog;
import stickman.adventure.shadow.stage.DailyAwardStage;
import stickman.adventure.shadow.stage.HUDStage;
import stickman.adventure.shadow.stage.LifeTimerStage;
import stickman.adventure.shadow.stage.RateStage;
import stickman.adventure.shadow.stage.SettingStage;
import stickman.adventure.shadow.stage.ShopStage;
import stickman.adventure.shadow.stage.StackStage;
import stickman.adventure.shadow.stage.UnlockLevelStage;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.util.SettingsManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** Calls made to the platform bridge, by method name and first argument. */
    private final List<String> bridgeCalls = new ArrayList<>();

    /**
     * JUnit creates a new test instance for each test method, so bridgeCalls starts empty for
     * every test that calls this.
     */
    private GameHarness start() {
        GameHarness game = GameHarness.start().frames(30);
        PlatformBridge real = AssetLocator.getInstance().platformBridge;
        // The proxy replaces the bridge the game looks up, so the game's own calls pass through it
        // and are recorded before being forwarded to the real bridge, which keeps behaviour
        // unchanged.
        AssetLocator.getInstance().platformBridge = (PlatformBridge) Proxy.newProxyInstance(
                PlatformBridge.class.getClassLoader(), new Class<?>[]{PlatformBridge.class}, (proxy, method, args) -> {
                    // Methods with no arguments arrive with null args and are recorded by name
                    // alone. Otherwise only the first argument is kept, so a call recorded as
                    // "launchCoinPurchase 500" matches whatever the later arguments were.
                    bridgeCalls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return method.invoke(real, args);
                });
        return game;
    }

    /** Taps a map icon or button: map icons are drawn centred on their x. */
    private static void tapMap(GameHarness game, String name) {
        StackStage map = game.top();
        Actor actor = map.getRoot().findActor(name);
        // ScaledImage buttons go through tapActor. Any other icon is tapped at its x and half its
        // height up, because its picture is centred on x instead of extending to the right of it.
        if (actor.getClass().getSimpleName().equals("ScaledImage")) {
            game.tapActor(map, name);
        } else {
            game.tapStage(map, actor.getX(), actor.getY() + actor.getHeight() / 2);
        }
    }

    /** Starts level 1 from the map's play button. */
    private static HUDStage startLevel(GameHarness game) {
        tapMap(game, "play button");
        // Ten frames give the level time to push its HUD; if some other stage is on top, the cast
        // fails the test at once.
        game.frames(10);
        return (HUDStage) game.top();
    }

    private static void showBoard(HUDStage hud, String type) throws Exception {
        // The board type is a nested enum and showBoard is private, so both are reached by
        // reflection. An unknown type name makes Enum.valueOf throw.
        Class<?> types = Class.forName("stickman.adventure.shadow.stage.BoardStage$BOARD_TYPE");
        Method show = HUDStage.class.getDeclaredMethod("showBoard", types);
        show.setAccessible(true);
        show.invoke(hud, Enum.valueOf((Class) types, type));
    }

    private static Group boardGroup(GameHarness game) {
        // The board group is the last actor added to the top stage, so peek returns it.
        return (Group) game.top().getActors().peek();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The four digits the end board shows, as a number. */
    private static int boardCoins(Group group) {
        com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> figures =
                NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.digit_array);
        int value = 0;
        // Children 6 to 9 of the board group are the four digit images, read from the most
        // significant digit down.
        for (int i = 6; i < 10; i++) {
            TextureRegion shown = ((TextureRegionDrawable) ((Image) group.getChild(i)).getDrawable()).getRegion();
            int digit = 0;
            // A digit is the index of the atlas region whose x and y in the atlas match the shown
            // region. For example, images matching regions 0, 0, 5 and 0 give ((0*10+0)*10+5)*10+0
            // = 50.
            while (figures.get(digit).getRegionX() != shown.getRegionX() || figures.get(digit).getRegionY() != shown.getRegionY()) {
                digit++;
            }
            value = value * 10 + digit;
        }
        return value;
    }

    /** 4.1: the end board slides up 80 px in 0.6 s, plays the win sound, stamps the title, counts the coins up. */
    @Test
    public void endBoardSlidesUpAndCountsCoinsUp() throws Exception {
        GameHarness game = start();
        HUDStage hud = startLevel(game);
        // The level's coin count is set before the board opens because the board counts up to this
        // value.
        PlayerController.getInstance().coins = 50;
        showBoard(hud, "BOARD_COMPLETE");
        assertTrue(game.top() instanceof BoardStage);
        Group board = boardGroup(game);
        // The board starts 80 px below its resting place.
        assertEquals(-80, board.getY(), 0.01f);
        assertNotNull(board.findActor("MapButton"));
        assertNotNull(board.findActor("ReplayButton"));
        assertNotNull(board.findActor("ShopButton"));
        assertEquals(10, board.getChildren().size);
        assertFalse(SoundManager.getInstance().sounds.containsKey("audio/win2.wav"));
        game.play(0.3f);
        // About halfway through the 0.6 s slide, the 2 px tolerance allows for the frame steps and
        // the easing.
        assertEquals(-40, board.getY(), 2f);
        game.play(0.35f);
        assertEquals(0, board.getY(), 0.01f);
        // The win sound is only loaded once the slide ends, so its absence before and presence now
        // show when it plays.
        assertTrue(SoundManager.getInstance().sounds.containsKey("audio/win2.wav"));
        assertEquals("the title is stamped in after the slide", 11, board.getChildren().size);
        // 50 coins count up in 1 s of real time (a Timer), 2 s per 100 coins, a step every 0.1 s.
        assertEquals(0, boardCoins(board));
        List<Integer> shown = new ArrayList<>();
        long start = System.currentTimeMillis();
        // The count is driven by a Timer running on wall-clock time, so frames alone cannot
        // advance it. The loop sleeps in real time, records each value shown, and gives up after 4
        // s.
        while (boardCoins(board) != 50 && System.currentTimeMillis() < start + 4000) {
            Thread.sleep(10);
            game.frames(1);
            shown.add(boardCoins(board));
        }
        // Fifty coins at 2 s per 100 should take about 1 s, so finishing in under 900 ms would
        // mean the count jumped instead of counting up.
        assertTrue(System.currentTimeMillis() - start >= 900);
        // Seeing 25, the halfway value, shows that intermediate values were drawn.
        assertTrue("counts up: " + shown, shown.contains(25));
        assertEquals(50, boardCoins(board));
    }

    /** 4.2: the pause board shows its title at once, asks for the full ad; Resume closes it and play goes on. */
    @Test
    public void pauseBoardShowsAtOnceAndResumes() {
        GameHarness game = start();
        HUDStage hud = startLevel(game);
        game.tapActor(hud, "Pause");
        assertTrue(game.top() instanceof BoardStage);
        assertEquals(PlayerController.GameState.PAUSED, PlayerController.getInstance().gameState);
        Group board = boardGroup(game);
        // Six children right away means the pause title does not wait for a stamp the way the end
        // board's title does.
        assertEquals(6, board.getChildren().size);
        assertNotNull(board.findActor("MapButton"));
        assertNotNull(board.findActor("settingButton"));
        assertTrue(bridgeCalls.toString(), bridgeCalls.contains("tryShowInterstitial 1"));
        // Resume is tapped after only 0.3 s, while the board is still mid-slide, which sets up the
        // check on the next board below.
        game.play(0.3f);
        game.tapActor(game.top(), "resumeButton");
        assertSame(hud, game.top());
        assertEquals(PlayerController.GameState.PLAYING, PlayerController.getInstance().gameState);
        // a board closed before it finished sliding up leaves the next one where it belongs
        game.tapActor(hud, "Pause");
        game.play(0.7f);
        assertEquals(0, boardGroup(game).getY(), 0.01f);
    }

    /** 4.3: the map's setting button opens the settings; each tile toggles its saved flag and its overlay; close goes back. */
    @Test
    public void settingsToggleSavedFlagsAndClose() {
        GameHarness game = start();
        tapMap(game, "setting");
        StackStage settings = game.top();
        assertTrue(settings instanceof SettingStage);
        // The x positions of the three setting tiles, all on the row at y 293; the first one
        // controls sound, as the later retap shows.
        float[] tiles = {157, 334, 505};
        for (float x : tiles) {
            game.tapStage(settings, x, 293);
        }
        SettingsManager flags = SettingsManager.getInstance();
        assertFalse(flags.soundOn || flags.musicOn || flags.vibrateOn);
        // The preference default is true, so reading false proves that the off state was written
        // to the "settings" preferences.
        assertFalse(Gdx.app.getPreferences("settings").getBoolean("musicOn", true));
        for (Actor tile : settings.getActors()) {
            // A disabled tile has a second child, the overlay, on top of its picture.
            if (tile instanceof Group) assertEquals("disabled overlay", 2, ((Group) tile).getChildren().size);
        }
        game.tapStage(settings, 157, 293);
        assertTrue(flags.soundOn);
        assertTrue(Gdx.app.getPreferences("settings").getBoolean("soundOn", false));
        // The close button's position, which should return to the map.
        game.tapStage(settings, 768, 448);
        assertTrue(game.top() instanceof WorldMapStage);
        // With music turned off, the map's music keeps playing at volume 0.
        assertEquals("the map's music plays muted", 0, SoundManager.getInstance().music.getVolume(), 0);
    }

    /** 4.4: the end board's Shop opens the shop; Home goes back, Map pushes a new world map. */
    @Test
    public void shopHomeGoesBackMapOpensWorldMap() throws Exception {
        GameHarness game = start();
        StackStage firstMap = game.top();
        showBoard(startLevel(game), "BOARD_COMPLETE");
        game.play(0.7f);
        game.tapActor(game.top(), "ShopButton");
        StackStage shop = game.top();
        assertTrue(shop instanceof ShopStage);
        // Home, at the bottom left, returns to the end board that opened the shop.
        game.tapStage(shop, 62, 53);
        assertTrue(game.top() instanceof BoardStage);
        game.tapActor(game.top(), "ShopButton");
        // Map, at the bottom right, pushes a world map; assertNotSame shows it is a new instance
        // and not the map under the level.
        game.tapStage(game.top(), 737, 53);
        assertTrue(game.top() instanceof WorldMapStage);
        assertNotSame(firstMap, game.top());
    }

    /** 4.4: with ads removed, the end board's Shop still opens the shop. */
    @Test
    public void shopOpensWithAdsRemoved() throws Exception {
        GameHarness game = start();
        PlayerManager.getInstance().data.removeAd = true;
        showBoard(startLevel(game), "BOARD_COMPLETE");
        game.play(0.7f);
        game.tapActor(game.top(), "ShopButton");
        assertTrue(game.top() instanceof ShopStage);
    }

    /** 4.5: the rate button opens the prompt over the map; Yes closes it and opens the rate link; No, the panel or a miss close it. */
    @Test
    public void ratePromptYesRatesOthersClose() {
        GameHarness game = start();
        StackStage map = game.top();
        tapMap(game, "RateButton");
        assertTrue(game.top() instanceof RateStage);
        game.tapActor(game.top(), "yes");
        assertSame(map, game.top());
        // Yes starts a VIEW intent; taking it off the queue here lets the final null check show
        // that no later tap started another.
        Intent rate = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Three taps, each of which closes the prompt without rating.
        float[][] taps = {{393, 217}, {600, 300}, {50, 50}};
        for (float[] tap : taps) {
            tapMap(game, "RateButton");
            game.tapStage(game.top(), tap[0], tap[1]);
            assertSame(map, game.top());
        }
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    /** 4.6: with too few gems the unlock button opens the gem shop; with 2 the level is unlocked, saved and 2 gems taken. */
    @Test
    public void unlockLevelTakesTwoGemsOrOpensGemShop() {
        GameHarness game = start();
        StackStage map = game.top();
        tapMap(game, "L2");
        game.play(3);
        tapMap(game, "play button");
        StackStage unlock = game.top();
        assertTrue(unlock instanceof UnlockLevelStage);
        game.tapStage(unlock, 50, 50);
        assertSame("a miss keeps it", unlock, game.top());
        game.tapActor(unlock, "unlockLevel");
        assertTrue(game.top() instanceof BuyGemsStage);
        game.tapStage(game.top(), 50, 50);
        assertSame(unlock, game.top());
        // Three gems are given so that an unlock costing 2 leaves exactly 1.
        PlayerManager.getInstance().data.gems = 3;
        game.tapActor(unlock, "unlockLevel");
        assertSame(map, game.top());
        assertEquals(1, PlayerManager.getInstance().data.gems);
        assertTrue(WorldMapController.getInstance().isLevelUnlocked(2));
        // Unlocked levels are saved as a comma-separated list in "gamedata", so "2," marks level
        // 2.
        assertTrue(Gdx.app.getPreferences("gamedata").getString("unlockLevels", "").contains("2,"));
    }

    /** 4.7: an empty item opens the item dialog; a gem buys one and play resumes; short of gems the gem shop opens; the video toasts. */
    @Test
    public void buyItemWithGemsOrGemShopOrVideoToast() {
        GameHarness game = start();
        HUDStage hud = startLevel(game);
        PlayerManager player = PlayerManager.getInstance();
        player.data.gems = 1;
        game.tapActor(hud, "burgerItem");
        assertTrue(game.top() instanceof BuyItemDialog);
        // The item dialog stops the level's stage until it closes.
        assertTrue(PlayerController.getInstance().stage.isStop());
        game.tapActor(game.top(), "buyGem1");
        assertSame(hud, game.top());
        // One gem buys one burger and leaves 0 gems.
        assertEquals(0, player.data.gems);
        assertEquals(1, player.getItemCount("burger"));
        assertFalse(PlayerController.getInstance().stage.isStop());
        game.tapActor(hud, "baseBallItem");
        StackStage dialog = game.top();
        // With 0 gems left, buying at the 2-gem price opens the gem shop instead of the purchase.
        game.tapActor(dialog, "buyGem2");
        assertTrue(game.top() instanceof BuyGemsStage);
        // A tap outside the gem shop closes it and returns to the item dialog, which stays on top
        // for the video tap.
        game.tapStage(game.top(), 50, 50);
        game.tapActor(dialog, "buyVideo");
        assertSame(dialog, game.top());
        assertEquals("video do not ready, pls try later", toast());
        assertEquals(0, player.getItemCount("ball"));
    }

    /** 4.8: the map's coin and gem buttons open the shops; a pack goes to the billing, which buys nothing. */
    @Test
    public void buyCoinsOrGemsLaunchesUnpaidPurchase() {
        GameHarness game = start();
        StackStage map = game.top();
        tapMap(game, "buyCoin");
        assertTrue(game.top() instanceof BuyCoinStage);
        // The first coin pack's position, which the bridge records with 500 as its first argument.
        game.tapStage(game.top(), 495, 344);
        assertTrue(bridgeCalls.toString(), bridgeCalls.contains("launchCoinPurchase 500"));
        // The shop's close button, which should return to the map.
        game.tapStage(game.top(), 562, 394);
        assertSame(map, game.top());
        tapMap(game, "buyGems");
        assertTrue(game.top() instanceof BuyGemsStage);
        game.tapStage(game.top(), 495, 134);
        assertTrue(bridgeCalls.toString(), bridgeCalls.contains("launchGemPurchase 100"));
        game.play(1);
        // With no billing set up, launching a pack credits nothing.
        assertEquals(0, PlayerManager.getInstance().data.coins);
        assertEquals(0, PlayerManager.getInstance().data.gems);
    }

    /** 4.9: the gift button signs in first; with no network time it toasts; with one it opens the daily award. */
    @Test
    public void dailyAwardNeedsSignInAndNetworkTime() {
        GameHarness game = start();
        StackStage map = game.top();
        tapMap(game, "sign");
        // The first tap only signs in and opens nothing.
        assertTrue(AssetLocator.getInstance().isSignedIn());
        assertSame(map, game.top());
        // A network time of -1 means no time is known, which gives the "try later" toast.
        GiftTimer.networkTime = -1;
        tapMap(game, "sign");
        assertEquals("gift is coming,  try later", toast());
        assertSame(map, game.top());
        // Day 0 of the ten-day round gives 20 coins. MainGame's time updater threads may overwrite the
        // time between setting and tapping: try again then.
        for (int i = 0; i < 3 && game.top() == map; i++) {
            // Twenty days of milliseconds, 20 × 86,400,000 = 1,728,000,000, plus 5 ms: day 20,
            // which falls on day 0 of the ten-day round.
            GiftTimer.networkTime = 20L * 24 * 60 * 60 * 1000 + 5;
            tapMap(game, "sign");
        }
        // The time is static, so it is reset before the assertions, where a failure would
        // otherwise leave it set for later tests.
        GiftTimer.networkTime = -1;
        StackStage award = game.top();
        assertTrue(award instanceof DailyAwardStage);
        // The award's collect tap, which should close it and add the 20 coins.
        game.tapStage(award, 400, 140);
        assertSame(map, game.top());
        assertEquals(20, PlayerManager.getInstance().data.coins);
    }

    /** 4.10: the heart opens the life timer only when no whole life is left. */
    @Test
    public void lifeTimerOpensOnlyWithoutAWholeLife() {
        GameHarness game = start();
        StackStage map = game.top();
        tapMap(game, "lifeLabel");
        // With a whole life left, the heart opens nothing.
        assertSame(map, game.top());
        PlayerManager.getInstance().data.life = 0.5f;
        tapMap(game, "lifeLabel");
        assertTrue(game.top() instanceof LifeTimerStage);
        // The refill clock ticks once a second, so the time may be a second less.
        assertTrue(timeShown(game), timeShown(game).matches("15:00|14:59"));
        // This leaves 61 s until a whole life, which shows as 01:01, or 01:00 once the clock has
        // ticked. With 0.5 showing 15:00 above, a whole life takes 30 minutes.
        PlayerManager.getInstance().data.life = 1 - 61f / PlayerManager.LIFE_REFILL_SECONDS;
        assertTrue(timeShown(game), timeShown(game).matches("01:0[01]"));
    }

    private static String timeShown(GameHarness game) {
        // One frame lets the label pick up the current life before its text is read. The first
        // Label on the top stage is taken as the timer; the result is null if the stage has none.
        game.frames(1);
        for (Actor a : game.top().getActors()) if (a instanceof Label) return ((Label) a).getText().toString();
        return null;
    }

    /** 4.11: play on a level without a map file (12, in world 2) opens "coming soon"; any tap closes it. */
    @Test
    public void comingSoonClosesOnAnyTap() {
        // Written before the game starts so that it loads with the player at level 12, in world 2,
        // which has no map file.
        RuntimeEnvironment.getApplication().getSharedPreferences("gamedata", 0).edit()
                .putString("playmapOrder", "1").putString("maxStandPosName", "level12").commit();
        GameHarness game = start();
        StackStage map = game.top();
        tapMap(game, "play button");
        StackStage coming = game.top();
        assertTrue(game.describeTop(), coming instanceof CommingDialog);
        game.tapStage(coming, 400, 240);
        assertSame(map, game.top());
    }

    /**
     * 4.12: house ads are off by default, so the map shows no promotion. Switched on with a picture, the
     * blinking promotion shows top right; a tap logs the click and opens its link. (No world map has a
     * "fullversion" object, so the full-version offer cannot be reached.)
     */
    @Test
    public void houseAdPromotionOnlyWhenEnabled() {
        GameHarness game = start();
        StackStage map = game.top();
        assertNull(map.getRoot().findActor("houseAdActor"));
        // The house ad settings are static, so the finally block restores them even when an
        // assertion fails.
        try {
            HouseAds.enabled = true;
            HouseAds.houseAd = new HouseAd();
            HouseAds.houseAd.image = Gdx.files.internal("atlas/game.png");
            HouseAds.promotionUrl = "http://example.com/promo";
            // Two frames let the map notice the switch and add the promotion actor.
            game.frames(2);
            Actor promo = map.getRoot().findActor("houseAdActor");
            // The camera is centred on the map, so subtracting its x and adding 400 gives the x
            // within the 800-wide view: 700, near the right edge.
            assertEquals(700, promo.getX() - map.getCamera().position.x + 400, 0.01f);
            assertEquals(400, promo.getY(), 0.01f);
            game.tapActor(map, "houseAdActor");
            // The click is logged through the bridge, which the proxy records as the method name
            // followed by the event name.
            assertTrue(bridgeCalls.toString(), bridgeCalls.contains("logEvent HOUSEAD_PROMOTION_CLICK"));
            assertEquals("http://example.com/promo", shadowOf(game.activity).getNextStartedActivity().getDataString());
        } finally {
            HouseAds.enabled = false;
            HouseAds.houseAd = null;
            HouseAds.promotionUrl = null;
        }
    }
}
