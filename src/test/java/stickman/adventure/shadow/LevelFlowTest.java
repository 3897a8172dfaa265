/*
 * Plays level 1 of the first world through the real menus, and checks the timer, death, the revive
 * offer and the end boards as the player sees them. level1 starts the game, taps the map's play
 * button and keeps the HUD stage. The timer value is read back from the digit pictures the HUD
 * shows. Tests move the player with GameHarness.place and keys, then wait with sleep and until,
 * which pair wall-clock pauses with frames because the HUD and revive timers run on the clock.
 * Buttons are tapped by actor name, or at stage coordinates through tapStage.
 */
package stickman.adventure.shadow;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stickman.adventure.shadow.actor.hud.TextureGroup;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.physics.PlayerController.GameState;
import stickman.adventure.shadow.physics.PlayerController.LifeState;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.stage.BoardStage;
import stickman.adventure.shadow.stage.BuyCoinStage;
import stickman.adventure.shadow.stage.HUDStage;
import stickman.adventure.shadow.stage.ReviveDialog;
import stickman.adventure.shadow.stage.ShopStage;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.world.BulletBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * HUD timer, death, revive and the boards, on map/world1/level1.tmx (a hole at x 30-31, END pipe
 * at x 55). The HUD timer and the revive countdown tick on wall-clock seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {
    /**
     * Set by level1, which every test calls first.
     */
    GameHarness game;
    PlayerController pc;
    HUDStage hud;

    void level1() {
        // 30 frames let the launcher reach the world map before its play button is tapped.
        game = GameHarness.start().frames(30);
        game.tapPlay();
        game.frames(2);
        pc = PlayerController.getInstance();
        // Two frames after the tap, the HUD is the top stage. It is kept so later checks can tell
        // it apart from dialogs by identity.
        hud = (HUDStage) game.top();
    }

    /** Runs over the coins at x 16-20 into the hole, until the revive offer shows. */
    void fall() {
        game.place(15.5f, 2.7f);
        game.key(true, KeyEvent.KEYCODE_D);
        while (pc.body.getY() > 0) game.frames(1);
        game.key(false, KeyEvent.KEYCODE_D);
        // 1.5 s after D is released, the death has played out; on failure, the message lists what
        // the top stage shows.
        game.play(1.5f);
        assertTrue(game.describeTop(), game.top() instanceof ReviveDialog);
    }

    /** Draws frames for that many wall-clock seconds (the game's timers run on them). */
    void sleep(float seconds) throws InterruptedException {
        // Each second is 20 rounds of a 50 ms sleep and one frame: sleep(1.6f) runs 32 rounds,
        // about 1.6 s of wall time.
        for (int i = 0; i < seconds * 20; i++) {
            Thread.sleep(50);
            game.frames(1);
        }
    }

    /** Draws frames, up to that many wall-clock seconds, until the condition holds. */
    boolean until(float seconds, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each 50 ms round, so it returns as soon as the condition
        // holds, then checks once more for the result.
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) sleep(0.05f);
        return condition.getAsBoolean();
    }

    /** Whether the top stage shows that atlas picture. */
    boolean shows(String region) {
        return shows(game.top().getRoot(), NewAssetsManager.getInstance().getTextureRegion(region));
    }

    static boolean shows(Group group, Object region) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region) return true;
            if (a instanceof Group && shows((Group) a, region)) return true;
        }
        return false;
    }

    /** The three timer digits of the HUD, as a number. */
    int timer() {
        Array<TextureGroup> digits = new Array<TextureGroup>();
        // TextureGroups are collected in stage order, and the last three are read as hundreds,
        // tens and ones.
        for (Actor a : hud.getActors()) if (a instanceof TextureGroup) digits.add((TextureGroup) a);
        Array<TextureAtlas.AtlasRegion> figures = NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray);
        int value = 0;
        for (int i = digits.size - 3; i < digits.size; i++) {
            TextureRegion shown = ((TextureRegionDrawable) digits.get(i).getDrawable()).getRegion();
            int figure = 0;
            while (figures.get(figure).getRegionX() != shown.getRegionX() || figures.get(figure).getRegionY() != shown.getRegionY()) figure++;
            value = value * 10 + figure;
        }
        return value;
    }

    void tapBoard(String button) {
        // One second of play lets the board settle before its button is tapped.
        game.play(1);
        game.tapActor(game.top(), button);
        game.frames(2);
    }

    /** 3.2, 3.31, 3.33: the timer counts down; at 000 the player is DYING and the revive offer shows
     * its 3-2-1 countdown, which, left alone, declines to the Try again board. */
    @Test
    public void timerRunsOutThenCountdownDeclines() throws Exception {
        level1();
        assertEquals(120, timer());
        sleep(1.6f);
        // About 1.6 s of wall time must take the timer below 120 but not by ten seconds or more.
        assertTrue(timer() < 120 && timer() > 110);
        Field field = HUDStage.class.getDeclaredField("timeCountdown");
        field.setAccessible(true);
        Object countdown = field.get(hud);
        Method set = countdown.getClass().getDeclaredMethod("setSeconds", int.class);
        set.setAccessible(true);
        // The private setSeconds is reached by reflection to set the countdown to 1 instead of
        // waiting out 120 s.
        set.invoke(countdown, 1);
        assertTrue(until(3, () -> game.top() instanceof ReviveDialog));
        assertEquals(0, timer());
        assertEquals(GameState.DYING, pc.gameState);
        for (String name : new String[] {"buyLife", "useGems"}) assertTrue(game.top().getRoot().findActor(name) != null);
        assertTrue(until(0.5f, () -> shows(TexturePath.revive3)));
        assertTrue(until(1.5f, () -> shows(TexturePath.revive2)));
        // Left alone, the countdown must end on a board within 4 s, and that board's Try again
        // picture must show within 2 s.
        assertTrue(until(4, () -> game.top() instanceof BoardStage));
        assertTrue(until(2, () -> shows(TexturePath.end_TryAgain)));
        assertEquals(GameState.PAUSED, pc.gameState);
        assertEquals(0, timer());
    }

    /** 3.31, 3.32: the offer freezes the level timer; 50 coins, then one gem, revive at the respawn
     * point; the HUD stays on top after the dialog's countdown time; the next death opens a new offer. */
    @Test
    public void payToRevive() throws Exception {
        level1();
        fall();
        int time = timer();
        sleep(1.2f);
        // No change over 1.2 s shows that the offer froze the level timer.
        assertEquals("level timer frozen", time, timer());
        // With exactly 50 coins, buying a life spends all of them and returns to the HUD at once.
        PlayerManager.getInstance().data.coins = 50;
        game.tapActor(game.top(), "buyLife");
        assertSame(hud, game.top());
        assertEquals(0, PlayerManager.getInstance().data.coins);
        assertEquals(GameState.PLAYING, pc.gameState);
        assertEquals(LifeState.ALIVE, pc.lifeState);
        assertEquals(BulletBody.State.NORMAL, pc.body.state);
        game.play(1);
        assertTrue("back on ground", pc.body.isOnGround());
        // Four seconds of wall time outlast the dialog's countdown, and the HUD must still be on
        // top afterwards.
        sleep(4);
        assertSame(hud, game.top());
        // Coins are at 0 by now, so the second offer is paid with the single gem.
        PlayerManager.getInstance().data.gems = 1;
        fall();
        game.tapActor(game.top(), "useGems");
        assertSame(hud, game.top());
        assertEquals(0, PlayerManager.getInstance().data.gems);
        assertEquals(GameState.PLAYING, pc.gameState);
    }

    /** 3.32 short of coins: the coin shop opens over the offer and its countdown waits meanwhile. */
    @Test
    public void shortOfCoinsOpensShop() throws Exception {
        level1();
        fall();
        // 10 coins are short of 50, so buyLife opens the shop and spends nothing.
        PlayerManager.getInstance().data.coins = 10;
        game.tapActor(game.top(), "buyLife");
        assertTrue(game.top() instanceof BuyCoinStage);
        assertEquals(10, PlayerManager.getInstance().data.coins);
        // 4.5 s of wall time is longer than the 3-2-1 countdown, yet the shop must still be on
        // top, so the countdown did not decline beneath it.
        sleep(4.5f);
        assertTrue(game.top() instanceof BuyCoinStage);
        game.top().back();
        game.frames(2);
        assertTrue(game.top() instanceof ReviveDialog);
    }

    /** 3.33, 3.35: decline by the close button gives the Try again board; Replay (first with no
     * lives, then with one) restarts the level at its start. */
    @Test
    public void declineThenReplay() throws Exception {
        level1();
        for (int round = 0; round < 2; round++) {
            fall();
            // Five coins are picked up on the run from x 15.5 into the hole.
            assertEquals(5, pc.coins);
            // The close button is tapped at its position in the dialog stage's own coordinates.
            game.tapStage(game.top(), 565, 334);
            assertTrue(game.top() instanceof BoardStage);
            assertEquals(GameState.PAUSED, pc.gameState);
            tapBoard("ReplayButton");
            assertSame(round + ": " + game.describeTop(), hud, game.top());
            game.play(1);
            // Replay puts the player back at x 2.5, clears the coins taken, and leaves life at 1
            // in both rounds.
            assertEquals(2.5f, pc.body.getX(), 0.01f);
            assertTrue(pc.body.isOnGround());
            assertEquals(GameState.PLAYING, pc.gameState);
            assertEquals(0, pc.coins);
            assertEquals(1f, PlayerManager.getInstance().data.life, 0);
            sleep(4);
            assertSame(hud, game.top());
            // A value above 110 after 4 s shows that the timer started again from 120.
            assertTrue(timer() > 110);
        }
    }

    /** 3.34, 3.38: the END pipe completes the level: Completed board, level 2 unlocked; its Map
     * button goes back to the world map. */
    @Test
    public void finishLevel() {
        level1();
        // From x 52.5, three seconds of running right reach the END pipe at x 55.
        game.place(52.5f, 2.7f);
        game.key(true, KeyEvent.KEYCODE_D);
        game.play(3);
        assertTrue(game.top() instanceof BoardStage);
        assertTrue(shows(TexturePath.end_Completed));
        assertTrue(GameData.getInstance().data.unlockLevels.contains("2"));
        assertEquals("3", GameData.getInstance().data.levelStarMap.get("1"));
        tapBoard("MapButton");
        assertTrue(game.top() instanceof WorldMapStage);
    }

    /** 3.31, 3.38: BACK leaves the revive offer open and the game unpaused; declined, its board's Map
     * goes back to the world map. */
    @Test
    public void backDuringReviveOffer() throws Exception {
        level1();
        fall();
        game.key(true, KeyEvent.KEYCODE_BACK);
        assertTrue(game.describeTop(), game.top() instanceof ReviveDialog);
        // BACK changes nothing here: the dialog stays on top and the state stays DYING.
        assertEquals(GameState.DYING, pc.gameState);
        game.tapStage(game.top(), 565, 334);
        tapBoard("MapButton");
        assertTrue(game.describeTop(), game.top() instanceof WorldMapStage);
    }

    /** 4.4: the shop's Map over the Try again board opens a map; once it is closed (BACK, Home, the
     * board's Map), the map below walks to a level and plays it. */
    @Test
    public void mapBelowWorksAfterShopMap() throws Exception {
        level1();
        fall();
        game.tapStage(game.top(), 565, 334);
        tapBoard("ShopButton");
        assertTrue(game.top() instanceof ShopStage);
        // Each tapStage call uses the top stage's own coordinates, projected by its camera.
        game.tapStage(game.top(), 737, 53);
        assertTrue(game.top() instanceof WorldMapStage);
        game.key(true, KeyEvent.KEYCODE_BACK);
        game.tapStage(game.top(), 62, 53);
        tapBoard("MapButton");
        // Level 2 is unlocked directly so that L2 can be tapped, and life is set to 1 before play
        // so that the level can start.
        GameData.getInstance().unlockLevel(2);
        game.tapActor(game.top(), "L2");
        game.play(2);
        PlayerManager.getInstance().data.life = 1;
        game.tapPlay();
        assertTrue(game.describeTop(), game.top() instanceof HUDStage);
        // A level index of 2 confirms that the level started is level 2.
        assertEquals(2, pc.getLevelIndex());
    }

    /** 3.36-3.38: the pause button and BACK pause under the pause board; Resume plays on; BACK on
     * the board quits to the map. */
    @Test
    public void pauseResumeQuit() throws Exception {
        level1();
        sleep(1.2f);
        game.tapActor(hud, "Pause");
        assertTrue(game.top() instanceof BoardStage);
        assertTrue(shows(TexturePath.pauseString));
        assertEquals(GameState.PAUSED, pc.gameState);
        int time = timer();
        sleep(1.2f);
        assertEquals(time, timer());
        // With the game paused, a body placed at y 6 must still be at 6 after 1 s of play.
        game.place(5.5f, 6);
        game.play(1);
        assertEquals("level stands still", 6, pc.body.getY(), 0.01f);
        tapBoard("resumeButton");
        assertSame(hud, game.top());
        assertEquals(GameState.PLAYING, pc.gameState);
        game.play(1);
        // After resume, the same body must fall below y 3 within 1 s.
        assertTrue(pc.body.getY() < 3);
        game.key(true, KeyEvent.KEYCODE_BACK);
        game.frames(2);
        assertTrue(game.top() instanceof BoardStage);
        assertEquals(GameState.PAUSED, pc.gameState);
        game.play(1);
        // A second BACK, this time on the pause board, quits to the world map.
        game.key(true, KeyEvent.KEYCODE_BACK);
        game.frames(2);
        assertTrue(game.top() instanceof WorldMapStage);
    }
}
