/*
 * Runs a level on top of the StageScreen stack. The constructor pushes the world map. startLevel
 * cancels the earlier level's tasks, pushes a NewLevelStage, loads its TMX map and pushes a fresh
 * HUD over it, while one BoardStage is kept across levels. restartLevel and the LevelReset object
 * reload the current level through the controller's stage, and continueGame puts the dead player
 * back in play. Most level state lives in the PlayerController singleton, which the level stage
 * fills during load.
 */
package stickman.adventure.shadow.screen;

import com.badlogic.gdx.math.Vector2;

import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.WorldMapController;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.stage.BoardStage;
import stickman.adventure.shadow.stage.HUDStage;
import stickman.adventure.shadow.stage.NewLevelStage;
import stickman.adventure.shadow.stage.ShopStage;
import stickman.adventure.shadow.stage.StackStage;
import stickman.adventure.shadow.util.Task;
import stickman.adventure.shadow.world.BulletBody;

/**
 * The game's screen. The world map is the bottom stage; a level is played as the level stage with
 * its HUD on top, and the end/pause board over both.
 */
public class GameScreen extends StageScreen {

    /**
     * The level being played: reset() reloads it from its start (the board's Replay with no lives
     * left resets it so).
     */
    public final LevelReset levelReset = new LevelReset();
    public HUDStage hud;
    /**
     * One board for every level; it disposes itself (SS_DISPOSE_BYSELF), so it outlives its pops.
     */
    public BoardStage boardStage;

    public GameScreen() {
        WorldMapStage map = new WorldMapStage();
        // The map takes input but is not transparent, so the level pushed over it later hides it.
        map.setAttribute(StackStage.SS_HANDLE_INPUT);
        pushStage(map);
    }

    /**
     * Pushes the level stage with the given level order (its map file from the world map's level
     * node) and a HUD over it.
     */
    public void startLevel(int level) {
        PlayerController controller = PlayerController.getInstance();
        // Tasks of an earlier level (its HUD timer) must not run on into this one.
        for (Task task : controller.tasks) {
            task.cancel();
        }
        controller.tasks.clear();
        // A fresh level starts at its beginning, not at the pipe tag that led out of the last one.
        controller.targetLevel = null;

        // Created on the first level only and reused by later ones; dispose() below frees it.
        if (boardStage == null) {
            boardStage = new BoardStage();
            boardStage.setScreen(this);
        }
        hud = new HUDStage();
        // Transparent, so the level under it keeps acting and drawing while the HUD is on top.
        hud.setAttribute(StackStage.SS_TRANSPARENT | StackStage.SS_HANDLE_INPUT);
        hud.setScreen(this);

        NewLevelStage levelStage = new NewLevelStage();
        // Pushed before load, so the covered map stops its music before the level starts its own.
        pushStage(levelStage);
        levelStage.load(level, getMapFilePath(level));

        // The stack is now map, level, HUD; the HUD is topmost, so it gets input first.
        pushStage(hud);
        hud.setup();
    }

    /**
     * Replays the level being played from its start: the level is reloaded, the HUD's coins and
     * timer are reset.
     */
    public void restartLevel() {
        levelReset.reset();
        hud.reset();
    }

    public class LevelReset {
        /**
         * Reloads the level being played; load clears the stage and resets the camera model and
         * the controller's level state.
         */
        public void reset() {
            PlayerController controller = PlayerController.getInstance();
            // getLevelIndex and controller.stage come from the last load, so this is meaningful
            // only after startLevel has run.
            int level = controller.getLevelIndex();

            // With no pipe tag, load finds no PipeSensor and takes its fresh-start branch, which
            // resets timers and level state.
            controller.targetLevel = null;
            controller.stage.load(level, getMapFilePath(level));
        }
    }

    /**
     * Play goes on after a revive: the player is back at the spot kept when they died, alive, and
     * the HUD timer starts again from the level's time. paidWithGem tells how the revive was paid;
     * play resumes the same way either way.
     */
    public void continueGame(boolean paidWithGem) {
        PlayerController controller = PlayerController.getInstance();
        BulletBody body = controller.body;
        Vector2 position = controller.respawner.position;

        // The body is moved to the kept spot with rotation 0 and no velocity, and woken so the
        // next physics step moves it again.
        body.getBody().setTransform(position.x, position.y, 0);
        body.getBody().setLinearVelocity(0, 0);
        body.getBody().setAwake(true);
        body.state = BulletBody.State.NORMAL;
        body.active = true;

        controller.lifeState = PlayerController.LifeState.ALIVE;
        controller.gameState = PlayerController.GameState.PLAYING;
        controller.paused = false;
        controller.resetTimers();
        controller.centerCamera();

        // HUDStage.reset restarts the timer and lets the next death open a new revive dialog; the
        // coins of this run are kept.
        int coins = controller.coins;
        hud.reset();
        controller.coins = coins;
    }

    /**
     * Opens the shop over the board.
     */
    public void openShop() {
        createStage(ShopStage.class).install();
    }

    /**
     * The "MapFilePath" of the world map's level node with this order.
     */
    private static String getMapFilePath(int level) {
        return WorldMapController.getInstance().getLevel(level).mapFilePath;
    }

    @Override
    public void dispose() {
        // super.dispose frees the managed stages on the stack; the board is freed here on its own
        // and nulled so a second dispose skips it.
        super.dispose();
        if (boardStage != null) {
            boardStage.dispose();
            boardStage = null;
        }
    }
}
