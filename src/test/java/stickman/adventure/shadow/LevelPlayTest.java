/*
 * Drives whole levels through GameHarness under Robolectric. Each test starts level 1 or 2, takes
 * the PlayerController singleton and the top HUDStage, then feeds key presses, HUD touches and
 * placements and advances the game by frames or timed play before checking player state, actor
 * counts and the camera. level1 or level2 must run first, since they set the game, pc and hud
 * fields every helper reads. Body positions are in tiles while the camera and actor rectangles are
 * in pixels, 32 to a tile, so many checks multiply or divide by 32.
 */
package stickman.adventure.shadow;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stickman.adventure.shadow.actor.Coin;
import stickman.adventure.shadow.actor.ItemBrick;
import stickman.adventure.shadow.actor.NewMax;
import stickman.adventure.shadow.actor.PipeSensor;
import stickman.adventure.shadow.actor.hud.ControlPad;
import stickman.adventure.shadow.actor.hud.ScaledImage;
import stickman.adventure.shadow.actor.items.Burger;
import stickman.adventure.shadow.actor.items.Piece;
import stickman.adventure.shadow.actor.items.Vine;
import stickman.adventure.shadow.actor.projectile.FlyAxe;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.physics.PlayerController.GameState;
import stickman.adventure.shadow.physics.PlayerController.LifeState;
import stickman.adventure.shadow.physics.PlayerController.MotionState;
import stickman.adventure.shadow.resource.BuyItemDialog;
import stickman.adventure.shadow.stage.HUDStage;
import stickman.adventure.shadow.stage.ReviveDialog;
import stickman.adventure.shadow.util.PlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Level play on map/world1/level1.tmx (boxes at x 10-13 and 36-38, y 4; coins at x 16-20 on the
 * ground; a hole at x 30-31; END pipe at x 55) and level2.tmx (vine box at x 28, y 4; spear at x 36;
 * pipe DOWN to the chest map at x 40).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {
    /**
     * Keyboard codes the harness sends: per the tests below, A and D run, S crouches, K jumps, J
     * throws and C shakes the camera.
     */
    static final int A = KeyEvent.KEYCODE_A, D = KeyEvent.KEYCODE_D, S = KeyEvent.KEYCODE_S,
            K = KeyEvent.KEYCODE_K, J = KeyEvent.KEYCODE_J, C = KeyEvent.KEYCODE_C;

    /**
     * Set afresh by level1 or level2; JUnit 4 makes a new test-class instance per test, so nothing
     * carries over through these fields.
     */
    GameHarness game;
    PlayerController pc;
    HUDStage hud;

    /** Level 1 through the map's play button under Max. */
    void level1() {
        // Thirty frames run before the tap, the same start level2 uses, so both levels begin from
        // an equally advanced map.
        game = GameHarness.start().frames(30);
        game.tapPlay();
        started();
    }

    /** Level 2 by the call the map's play button makes. */
    void level2() {
        game = GameHarness.start().frames(30);
        game.screen().startLevel(2);
        started();
    }

    /**
     * The cast below assumes the HUDStage is on top by now; the two frames come before reading it
     * and the singleton.
     */
    void started() {
        game.frames(2);
        pc = PlayerController.getInstance();
        hud = (HUDStage) game.top();
    }

    /** Touches (down) or lifts (up) a HUD actor at a fraction of its size. */
    void touch(boolean down, String name, float fx) {
        Actor a = hud.getRoot().findActor(name);
        // The point is fx of the actor's width across and half its height up in its own
        // coordinates, mapped to stage and then to screen coordinates for down and up. For
        // example, fx 0.75 lands on the pad's right half and 0.25 on its left.
        Vector2 p = hud.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() * fx, a.getHeight() / 2)));
        if (down) game.down(p.x, p.y);
        else game.up(p.x, p.y);
    }

    /**
     * K is held for 3 frames, then released, and 1.5 s of play lets the player land before the
     * caller checks the result.
     */
    void jump() {
        game.key(true, K);
        game.frames(3);
        game.key(false, K);
        game.play(1.5f);
    }

    /**
     * Counts the level stage's actors that are instances of type, subclasses included. Removed
     * actors drop out, which is how broken bricks, collected coins and spent axes show.
     */
    int count(Class<?> type) {
        int n = 0;
        for (Actor a : pc.stage.getActors()) if (type.isInstance(a)) n++;
        return n;
    }

    /** 3.1: the map's objects and tiles become actors, the player stands at Start, the HUD is built;
     * levels 2-5 load too. */
    @Test
    public void levelIsBuiltFromItsMap() {
        level1();
        // The screen's hud field and the top stage must be the same HUDStage, and the loaded level
        // must be level 1.
        assertTrue(game.screen().hud == hud && pc.stage.getLevel().index == 1);
        assertEquals(7, count(ItemBrick.class));
        assertEquals(19, count(Coin.class));
        assertEquals(1, count(PipeSensor.class));
        assertEquals(1, count(NewMax.class));
        // Start is at x 2.5; after a second the body settles to y 2.7 on the ground, the height
        // other tests place the player at.
        assertEquals(2.5f, pc.body.getX(), 0.01f);
        game.play(1);
        assertEquals(2.7f, pc.body.getY(), 0.05f);
        assertTrue(pc.body.isOnGround());
        // Level 1 is 60 tiles wide, the width the right-end camera test relies on.
        assertEquals(60f, pc.levelWidth, 0);
        for (String name : new String[] {"LRBtn", "JumpButton", "FireButton", "Pause", "burgerItem", "baseBallItem", "coleItem", "speedbootsItem"}) {
            assertTrue(name, hud.getRoot().findActor(name) != null);
        }
        assertFalse("fire button only while powered", hud.getRoot().findActor("FireButton").isVisible());
        for (int level = 2; level <= 5; level++) {
            // Two BACK presses come before each startLevel call, and the loop checks that each of
            // levels 2 to 5 still ends with a HUDStage on top and the player grounded in that
            // level.
            for (int i = 0; i < 2; i++) game.key(true, KeyEvent.KEYCODE_BACK);
            game.screen().startLevel(level);
            game.play(1);
            assertTrue(game.top() instanceof HUDStage);
            assertTrue("level " + level, pc.body.isOnGround() && pc.stage.getLevel().index == level);
        }
    }

    /** 3.3: the pad's halves and A/D run and turn, S crouches; lifting releases both sides. */
    @Test
    public void runTurnAndCrouch() {
        level1();
        ControlPad pad = hud.getRoot().findActor("LRBtn");
        // At 0.75 of its width the touch falls on the pad's right half, so state becomes 1 and the
        // player runs right past x 6 within a second.
        touch(true, "LRBtn", 0.75f);
        game.play(1);
        assertEquals(1, pad.state);
        assertEquals(MotionState.RUNNING_RIGHT, pc.motionState);
        assertTrue(pc.body.getX() > 6);
        float x = pc.body.getX();
        // A second touch on the left half flips state to -1 with no lift in between, and only the
        // left side may read as pressed.
        touch(true, "LRBtn", 0.25f);
        assertEquals(-1, pad.state);
        assertTrue(pc.stage.isLeftPressed() && !pc.stage.isRightPressed());
        game.play(1);
        assertEquals(MotionState.RUNNING_LEFT, pc.motionState);
        assertTrue(pc.body.getX() < x);
        // Lifting releases both sides: state returns to 0 and the player idles facing left, the
        // last direction run.
        touch(false, "LRBtn", 0.25f);
        game.play(1);
        assertEquals(0, pad.state);
        assertEquals(MotionState.IDLE_LEFT, pc.motionState);
        game.key(true, D);
        // Pressing D turns the idle player with no frame run; running starts only once play
        // advances.
        assertEquals("turn", MotionState.IDLE_RIGHT, pc.motionState);
        game.play(0.5f);
        assertEquals(MotionState.RUNNING_RIGHT, pc.motionState);
        game.key(false, D);
        // D is released before S is pressed, so the crouch is checked without a run held.
        game.key(true, S);
        game.play(0.5f);
        assertEquals(MotionState.CROUCH_RIGHT, pc.motionState);
        game.key(false, S);
        game.play(0.5f);
        assertEquals(MotionState.IDLE_RIGHT, pc.motionState);
        // A must move the player left of where the crouch left him.
        x = pc.body.getX();
        game.key(true, A);
        game.play(0.5f);
        game.key(false, A);
        assertTrue(pc.body.getX() < x);
    }

    /** 3.4: the jump button (drawn pressed while held) and K jump; landing ends the jump. */
    @Test
    public void jumpByButtonAndKey() {
        level1();
        ScaledImage button = hud.getRoot().findActor("JumpButton");
        // Holding the button draws it pressed. Four frames give the jump state, and 0.2 s later
        // the body is above y 4, well over the 2.7 ground height.
        touch(true, "JumpButton", 0.5f);
        assertTrue(button.pressed);
        game.frames(4);
        assertEquals(MotionState.JUMP_RIGHT, pc.motionState);
        game.play(0.2f);
        assertTrue(pc.body.getY() > 4);
        // Releasing clears the pressed look; 1.5 s later the player is back at y 2.7, idle facing
        // right.
        touch(false, "JumpButton", 0.5f);
        assertFalse(button.pressed);
        game.play(1.5f);
        assertEquals(MotionState.IDLE_RIGHT, pc.motionState);
        assertEquals(2.7f, pc.body.getY(), 0.05f);
        // The same jump, made with K instead of the button.
        game.key(true, K);
        game.play(0.2f);
        game.key(false, K);
        assertTrue(pc.body.getY() > 4);
        game.play(1.5f);
        assertTrue(pc.body.isOnGround());
    }

    /** 3.5: the camera follows the player; C shakes it about 1 s, then it recentres. */
    @Test
    public void cameraFollowsAndShakes() {
        level1();
        // 2.5 s of running right and 1 s to settle put the camera past 500 px yet short of 6 tiles
        // ahead of the player.
        game.key(true, D);
        game.play(2.5f);
        game.key(false, D);
        game.play(1);
        float cam = pc.camera.position.x;
        assertTrue(cam > 500 && cam < (pc.body.getX() + 6) * 32);
        // Releasing C starts the shake. Right away the camera has moved by at most 2 px, and
        // within the next 20 frames it must move at least once.
        game.key(false, C);
        assertTrue(Math.abs(pc.camera.position.x - cam) <= 2.01f);
        boolean moved = false;
        for (int i = 0; i < 20; i++) {
            game.frames(1);
            moved |= pc.camera.position.x != cam;
        }
        assertTrue(moved);
        // After 2.5 s the shake is over and the camera sits at floor((x + 2) * 32), two tiles
        // ahead of the player; for x 20 that is 704.
        game.play(2.5f);
        assertEquals((float) Math.floor((pc.body.getX() + 2) * 32), pc.camera.position.x, 1);
    }

    /** 3.5 and 3.32: near the level's right end the camera shows that end, also after a shake, which ends. */
    @Test
    public void cameraAtRightEndAfterShake() {
        level1();
        // At x 50 the player is within 12.5 tiles of the 60-tile end. The camera is held at
        // exactly (60 - 12.5) * 32 = 1520 px, even after the shake, and the shake offset has run
        // down to 0 or below.
        game.place(50, 2.7f);
        game.key(false, C);
        game.play(2.5f);
        assertEquals((pc.levelWidth - 12.5f) * 32, pc.camera.position.x, 0);
        assertTrue(pc.shakeEffect.offset <= 0);
    }

    /** 3.6: standing on level 2's DOWN pipe takes the player into the chest map, out of its p1 pipe. */
    @Test
    public void pipeLeadsToAnotherMap() {
        level2();
        // On the DOWN pipe at x 40.9, 1.5 s brings the player into the 25-tile chest map, exiting
        // its pipe at x 4. Two more seconds finish the exit onto ground above y 4.5, still in
        // level 2 under the same HUD.
        game.place(40.9f, 5);
        game.play(1.5f);
        assertEquals(25f, pc.levelWidth, 0);
        assertEquals(GameState.PIPE_EXIT, pc.gameState);
        assertEquals(4f, pc.body.getX(), 0.01f);
        game.play(2);
        assertEquals(GameState.PLAYING, pc.gameState);
        assertTrue(pc.body.getY() > 4.5f && pc.body.isOnGround());
        assertEquals(2, pc.getLevelIndex());
        assertTrue(game.top() == hud);
    }

    /** 3.7 and 3.9: level 2's vine box, drawn on its tile, grows a stem up to y 480; a running jump from
     * the ground catches it and climbs; a side key jumps off, and above y 15 the climb ends by itself. */
    @Test
    public void vineClimb() {
        level2();
        // The first jump, from under the box at x 28.5, hits it to start the vine; the player is
        // then moved back to x 22.5 for a run-up.
        game.place(28.5f, 2.7f);
        jump();
        game.place(22.5f, 2.7f);
        // A 0.6 s run and 12 s of waiting let the stem grow fully before it is checked.
        game.key(true, D);
        game.play(0.6f);
        game.key(false, D);
        game.play(12);
        float top = 0;
        for (Actor a : pc.stage.getActors()) {
            // The box at pixel x 896, tile 28, must stay drawn at y 128, tile 4. The highest vine
            // piece must be above 480 px, 15 tiles, with 11 or more pieces.
            if (a instanceof ItemBrick && ((ItemBrick) a).screenRectangle.x == 896) assertEquals(128, ((ItemBrick) a).screenRectangle.y, 0);
            if (a instanceof Vine) top = Math.max(top, ((Vine) a).screenRectangle.y);
        }
        assertTrue(top > 480 && count(Vine.class) >= 11);
        game.key(true, D);
        game.key(true, K);
        // The running jump is polled frame by frame, at most 40 frames, until the catch, so the
        // test does not hang on the exact frame it happens.
        for (int i = 0; i < 40 && pc.gameState != GameState.CLIMBING; i++) game.frames(1);
        game.key(false, K);
        game.key(false, D);
        assertEquals(GameState.CLIMBING, pc.gameState);
        assertEquals(MotionState.CLIMB_PIPE, pc.motionState);
        game.play(1);
        assertTrue(pc.body.getY() > 8);
        // Pressing D while climbing leaves the vine at once in a right jump, with no frame run.
        game.key(true, D);
        assertEquals(GameState.PLAYING, pc.gameState);
        assertEquals(MotionState.JUMP_RIGHT, pc.motionState);
        game.key(false, D);
        game.play(1);
        // Put back on the vine at y 5.8, the player climbs with frames of 1/30 s, up to 150 frames
        // or 5 s. The climb must stop by itself above y 15, with the player idle facing left.
        game.place(28.5f, 5.8f);
        game.frames(3);
        for (int i = 0; i < 150 && pc.gameState == GameState.CLIMBING; i++) game.frames(1, 1 / 30f);
        assertEquals(GameState.PLAYING, pc.gameState);
        assertEquals(MotionState.IDLE_LEFT, pc.motionState);
        assertTrue(pc.body.getY() > 15);
    }

    /** 3.9: a coin box gives one coin, then only bumps; an item box lets its item out. */
    @Test
    public void hitBoxFromBelow() {
        level1();
        // The bank is read first because each coin taken counts both in pc.coins and in
        // PlayerManager's stored coins.
        int bank = PlayerManager.getInstance().data.coins;
        game.place(10.5f, 2.7f);
        jump();
        assertEquals(1, pc.coins);
        assertEquals(bank + 1, PlayerManager.getInstance().data.coins);
        // A second hit on the same box gives nothing: the count stays 1.
        jump();
        assertEquals(1, pc.coins);
        game.place(13.5f, 2.7f);
        // The box at x 13.5 lets out one burger.
        jump();
        assertEquals(1, count(Burger.class));
    }

    /** 3.10 and 3.14: a small player only bumps a brick; the burger makes him big; big breaks it. */
    @Test
    public void burgerMakesBigAndBigBreaksBricks() {
        level1();
        int bricks = count(ItemBrick.class);
        // The small player's hit at x 11.5 leaves the brick count unchanged.
        game.place(11.5f, 2.7f);
        jump();
        assertEquals(bricks, count(ItemBrick.class));
        // The burger released at x 13.5 is reached by running right for 1.5 s. Eating it removes
        // the Burger actor and sets INVINCIBLE, the state these tests treat as big.
        game.place(13.5f, 2.7f);
        jump();
        game.play(1.5f);
        game.key(true, D);
        game.play(1.5f);
        game.key(false, D);
        assertEquals(LifeState.INVINCIBLE, pc.lifeState);
        assertEquals(0, count(Burger.class));
        game.place(11.5f, 2.7f);
        // A big jump at x 11.5 removes one brick within 20 frames and leaves 4 Piece actors.
        game.key(true, K);
        game.frames(20);
        assertEquals(bricks - 1, count(ItemBrick.class));
        assertEquals(4, count(Piece.class));
    }

    /** 3.11: a stored item is used from its icon; at 0 the icon opens BuyItemDialog and stops the level. */
    @Test
    public void storedItemFromHud() {
        level1();
        // One burger is stored, so the first tap uses it and takes the count to 0. The second tap,
        // with none left, opens the dialog and stops the stage; tapping the dialog's bg closes it,
        // leaving the HUD on top and the stage running.
        PlayerManager.getInstance().addItem("burger");
        game.tapActor(hud, "burgerItem");
        assertEquals(LifeState.INVINCIBLE, pc.lifeState);
        assertEquals(0, PlayerManager.getInstance().getItemCount("burger"));
        game.tapActor(hud, "burgerItem");
        assertTrue(game.top() instanceof BuyItemDialog);
        assertTrue(pc.stage.isStop());
        game.tapActor(game.top(), "bg");
        assertSame(hud, game.top());
        assertFalse(pc.stage.isStop());
    }

    /** 3.12: powered by the ball, the fire button and J throw axes, at most 2 in flight, 200 ms apart. */
    @Test
    public void throwAxes() throws InterruptedException {
        level1();
        // Before the ball, the fire button throws nothing.
        touch(true, "FireButton", 0.5f);
        touch(false, "FireButton", 0.5f);
        assertEquals("not powered", 0, count(FlyAxe.class));
        PlayerManager.getInstance().addItem("ball");
        game.tapActor(hud, "baseBallItem");
        assertEquals(LifeState.POWERED, pc.lifeState);
        assertTrue(hud.getRoot().findActor("FireButton").isVisible());
        touch(true, "FireButton", 0.5f);
        touch(false, "FireButton", 0.5f);
        assertEquals(1, count(FlyAxe.class));
        // J pressed right after the first throw falls within 200 ms, so no axe is added; the key
        // is not released before the loop.
        game.key(true, J);
        assertEquals("200 ms apart", 1, count(FlyAxe.class));
        // Each pass waits 250 ms of wall time, past the 200 ms gap, with no game frames run. The
        // first press adds a second axe; the second is refused because 2 are in flight.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(250);
            game.key(true, J);
            game.key(false, J);
        }
        assertEquals(2, count(FlyAxe.class));
        // Three seconds of play let both axes leave the stage.
        game.play(3);
        assertEquals(0, count(FlyAxe.class));
    }

    /** 3.13: running through the ground coins collects them. */
    @Test
    public void collectCoins() {
        level1();
        int bank = PlayerManager.getInstance().data.coins;
        // From x 14.5, a 1.2 s run takes the 5 ground coins at x 16-20, so 19 - 5 = 14 coins
        // remain and the bank grows by 5.
        game.place(14.5f, 2.7f);
        game.key(true, D);
        game.play(1.2f);
        game.key(false, D);
        assertEquals(5, pc.coins);
        assertEquals(bank + 5, PlayerManager.getInstance().data.coins);
        assertEquals(14, count(Coin.class));
    }

    /** 3.29: the spear shrinks a big player (who blinks through it) and kills a small one. */
    @Test
    public void hurtShrinksThenKills() {
        level2();
        PlayerManager.getInstance().addItem("burger");
        // The burger makes the player big. Running into the spear at x 36 shrinks him to ALIVE and
        // he blinks through, past x 37. After 2.5 s a second run into it, now small, kills him.
        game.tapActor(hud, "burgerItem");
        game.place(34.5f, 2.7f);
        game.key(true, D);
        game.play(1);
        assertEquals(LifeState.ALIVE, pc.lifeState);
        assertTrue(pc.body.getX() > 37);
        game.key(false, D);
        game.play(2.5f);
        game.place(34.5f, 2.7f);
        game.key(true, D);
        game.play(0.5f);
        assertEquals(LifeState.DEAD, pc.lifeState);
    }

    /** 3.30: falling into the hole: dead, then DYING below y -4, and the revive offer shows. */
    @Test
    public void fallOut() {
        level1();
        game.place(30.5f, 3);
        while (pc.body.getY() > -2) game.frames(1);
        assertEquals(LifeState.DEAD, pc.lifeState);
        game.play(1);
        assertEquals(GameState.DYING, pc.gameState);
        assertTrue(game.top() instanceof ReviveDialog);
        assertNotEquals(GameState.PLAYING, pc.gameState);
    }
}
