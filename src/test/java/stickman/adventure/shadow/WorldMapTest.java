/*
 * Tests the world map end to end: saved progress shown as icons and Max's position, music, camera
 * drag, walking Max to a tapped level, play and unlock, changing worlds, the status panel, the
 * completed board and the back key. Many tests first write the "gamedata" SharedPreferences, so
 * GameHarness.start loads that save. They then drive the game with taps, drags, key events and
 * simulated seconds. Results are read from actors found by name on the top stage, from the
 * PlayerManager, GameData, SoundManager and PlayerController singletons, or from the saved
 * preferences. One test runs MapGraph's path search on a small hand-built TiledMap. drawn()
 * records what an actor draws through a proxy Batch.
 */
package stickman.adventure.shadow;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.CurrencyBar;
import stickman.adventure.shadow.resource.DigitCounter;
import stickman.adventure.shadow.resource.MapGraph;
import stickman.adventure.shadow.resource.MapNode;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.resource.WorldSelector;
import stickman.adventure.shadow.stage.BoardStage;
import stickman.adventure.shadow.stage.CommingDialog;
import stickman.adventure.shadow.stage.HUDStage;
import stickman.adventure.shadow.stage.UnlockLevelStage;
import stickman.adventure.shadow.util.BuildConfig;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.util.PlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {

    /**
     * Assigned at the start of each test; every helper below reads it.
     */
    private GameHarness game;

    private WorldMapStage map() {
        // Casts the top stage, so it throws ClassCastException when a dialog or level is on top;
        // call it only while the map is showing.
        return (WorldMapStage) game.top();
    }

    private Actor actor(String name) {
        // findActor searches all descendants of the root by name and gives null when none matches,
        // so a missing actor surfaces as a NullPointerException in the caller.
        return map().getRoot().findActor(name);
    }

    private <T extends Actor> T find(Class<T> type) {
        // Looks only at the stage's direct actors and returns the first instance of the type, or
        // null when there is none.
        for (Actor a : map().getActors()) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    private float cameraX() {
        return map().getCamera().position.x;
    }

    /** Taps the centre of an actor whose x is its left edge (level icons, buttons). */
    private void tapBox(Actor a) {
        // Adds one level of parent offset to reach stage coordinates. Example: an icon at x 40 and
        // width 80 inside a group at x 100 is tapped at x 100 + 40 + 40 = 180. Deeper nesting or
        // scaled parents would miss the target.
        Actor p = a.getParent();
        game.tapStage(map(), p.getX() + a.getX() + a.getWidth() / 2, p.getY() + a.getY() + a.getHeight() / 2);
    }

    private void walkTo(String level, float seconds) {
        tapBox(actor(level));
        // Advances the given number of simulated seconds, so the walk can finish.
        game.play(seconds);
    }

    private boolean unlockedIcon(String level) {
        // The casts require the icon to be an Image drawn through a TextureRegionDrawable.
        TextureRegion shown = ((TextureRegionDrawable) ((Image) actor(level)).getDrawable()).getRegion();
        // The regions are compared by identity, so this holds only when the manager hands back the
        // same region object it gave the icon.
        return shown == NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelUnLock);
    }

    private void back() {
        View view = game.graphics.getView();
        // A down and an up event go through the Android view, as a real key press would. The
        // following two frames let the game react to them.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        game.frames(2);
    }

    /** 2.1: the saved world with its icons, Max at the saved node, light and play button, menu; Max on screen. */
    @Test
    public void showsWorldWithMaxAtSavedNode() {
        // commit writes synchronously, so the save exists before start reads it: levels 1 to 5
        // unlocked, and Max standing at the node named level10.
        RuntimeEnvironment.getApplication().getSharedPreferences("gamedata", 0).edit()
                .putString("unlockLevels", "1,2,3,4,5,").putString("maxStandPosName", "level10").commit();
        game = GameHarness.start().frames(10);
        assertTrue(unlockedIcon("L1") && unlockedIcon("L5") && !unlockedIcon("L6"));
        Actor max = actor("max");
        // Max, the light and the play button share x 1760, so all three are placed at the same
        // node.
        assertEquals(1760, max.getX(), 0.1f);
        assertEquals(1760, actor("light").getX(), 0.1f);
        assertEquals(1760, actor("play button").getX(), 0.1f);
        assertTrue(actor("play button").isVisible());
        // Max stands at the far right: the camera sits at its right bound with Max in view.
        assertEquals(1520, cameraX(), 0.1f);
        // Each menu actor must exist and be visible; a missing name fails with a
        // NullPointerException rather than a message.
        for (String name : new String[]{"RateButton", "setting", "sign", "buyCoin", "buyGems", "lifeLabel", "next"}) {
            assertTrue(name, actor(name).isVisible());
        }
    }

    /** 2.2: map music loops, goes on across a dialog the map opened, stops when a level covers the map, restarts after. */
    @Test
    public void musicLoopsUntilLevelCoversMap() {
        game = GameHarness.start().frames(30);
        Music music = SoundManager.getInstance().music;
        assertTrue(music.isPlaying() && music.isLooping());
        // The third icon of the world selector belongs to a locked world, so it opens the
        // coming-soon dialog.
        tapBox(find(WorldSelector.class).getChildren().get(2));
        assertTrue(game.top() instanceof CommingDialog);
        // A tap at the screen centre closes the dialog; 20 frames let it finish closing.
        game.tap(400, 240).frames(20);
        assertTrue(game.top() instanceof WorldMapStage);
        // The same Music object is still the current one and still playing, so the dialog neither
        // stopped nor replaced it.
        assertSame(music, SoundManager.getInstance().music);
        assertTrue(music.isPlaying());
        // A tap on the full heart opens nothing; the music still restarts after a level.
        tapBox(actor("lifeLabel"));
        // With a full life, play starts a level that covers the map. The map's music stops, and
        // SoundManager then holds a different Music.
        game.tapPlay();
        assertFalse(music.isPlaying());
        assertNotSame(music, SoundManager.getInstance().music);
        back();
        // Two BACK presses lead from the level back to the map, where the map's music must play
        // again.
        back();
        assertTrue(game.describeTop(), game.top() instanceof WorldMapStage);
        assertTrue(SoundManager.getInstance().music.isPlaying());
    }

    /** 2.3: a drag pans the camera within the map, hiding the menu until release. */
    @Test
    public void dragScrollsWithinMap() {
        game = GameHarness.start().frames(30);
        // The camera moves opposite to the pointer: a 300 px drag to the left moves it 300 to the
        // right, to 700. While the drag lasts, the menu is hidden.
        game.down(500, 300).drag(200, 300);
        assertEquals(700, cameraX(), 0.1f);
        assertFalse(actor("menushadow").isVisible() || actor("buyCoin").isVisible());
        // Another 200 px left takes it to 900. Releasing the pointer brings the menu back.
        game.drag(0, 300).up(0, 300);
        assertEquals(900, cameraX(), 0.1f);
        assertTrue(actor("menushadow").isVisible() && actor("buyCoin").isVisible());
        // A 690 px drag to the right from 900 would give 210, but the camera stops at 400, its
        // left bound.
        game.down(100, 300).drag(700, 300).drag(790, 300).up(790, 300);
        assertEquals(400, cameraX(), 0.1f);
    }

    /** 2.4: tapping an icon walks Max along the path to it; the camera follows; the node is saved. */
    @Test
    public void tapOnIconWalksMaxThere() {
        game = GameHarness.start().frames(30);
        tapBox(actor("L4"));
        // Three frames in, the target icon is scaled up and the play button and light are hidden
        // for the walk.
        game.frames(3);
        assertTrue(actor("L4").getScaleX() > 1);
        assertFalse(actor("play button").isVisible() || actor("light").isVisible());
        game.play(1);
        // 480 px at 300 px/s: halfway, past level 2 and the waypoint.
        assertEquals(485, actor("max").getX(), 15);
        assertEquals(actor("max").getX(), cameraX(), 20);
        // After 2.5 seconds in total the walk has ended: Max stands on L4 at x 800, and the play
        // button and light are back there.
        game.play(1.5f);
        assertEquals(800, actor("max").getX(), 0.1f);
        assertTrue(actor("play button").isVisible() && actor("light").isVisible());
        assertEquals(800, actor("play button").getX(), 0.1f);
        // The node is saved as "level4", not under the icon's name "L4".
        assertEquals("level4", RuntimeEnvironment.getApplication().getSharedPreferences("gamedata", 0)
                .getString("maxStandPosName", null));
    }

    /** 2.5: play needs a life; it spends one and starts the level under Max. */
    @Test
    public void playSpendsLifeAndStartsLevel() {
        game = GameHarness.start().frames(30);
        // Half a life is not enough to play: the tap leaves the map on top.
        PlayerManager.getInstance().data.life = 0.5f;
        game.tapPlay();
        assertTrue(game.top() instanceof WorldMapStage);
        PlayerManager.getInstance().data.life = 1;
        // With exactly one life, play spends it all, brings the HUD on top and starts level 1, the
        // node Max stands on.
        game.tapPlay();
        game.frames(5);
        assertEquals(0, PlayerManager.getInstance().data.life, 0.01f);
        assertTrue(game.describeTop(), game.top() instanceof HUDStage);
        assertEquals(1, PlayerController.getInstance().getLevelIndex());
    }

    /** 2.5: a locked level with a map offers the unlock at its price (none in the map: 2). */
    @Test
    public void lockedLevelOffersUnlock() {
        game = GameHarness.start().frames(30);
        // L2 is still locked here, so play on it offers the unlock.
        walkTo("L2", 1);
        game.tapPlay();
        assertTrue(game.top() instanceof UnlockLevelStage);
        // The DigitCounter named unlockLevel holds the price, 2, since this map gives L2 no price
        // of its own.
        assertEquals(2, ((DigitCounter) game.top().getRoot().findActor("unlockLevel")).value);
        // Offering the unlock spends no life.
        assertEquals(1, PlayerManager.getInstance().data.life, 0);
    }

    /** 2.6: "next" and "last" change to an unlocked world with Max at its first level; a locked one stays. */
    @Test
    public void nextAndLastChangeWorld() {
        game = GameHarness.start().frames(30);
        // Two 700 px left drags scroll the camera toward the map's right end before "next" is
        // tapped; 20 frames let it settle.
        game.down(700, 300).drag(0, 300).up(0, 300).down(700, 300).drag(0, 300).up(0, 300).frames(20);
        tapBox(actor("next"));
        // Level 11 is not unlocked, so "next" keeps world 0 and no L11 icon exists.
        assertEquals(null, actor("L11"));
        // Unlocking level 11 lets "next" move to world index 1.
        GameData.getInstance().unlockLevel(11);
        tapBox(actor("next"));
        assertEquals(1, GameData.getInstance().getCurrentWorld());
        assertTrue(actor("L11") != null && actor("L1") == null);
        // After a world change, Max stands at x 160 on the world's first level, not at a saved
        // node; the same holds after "last".
        assertEquals(160, actor("max").getX(), 0.1f);
        game.frames(20);
        tapBox(actor("last"));
        assertEquals(0, GameData.getInstance().getCurrentWorld());
        assertEquals(160, actor("max").getX(), 0.1f);
    }

    /** 2.6: the world selector changes to an unlocked world and shows coming soon for a locked one. */
    @Test
    public void worldSelectorChangesWorld() {
        RuntimeEnvironment.getApplication().getSharedPreferences("gamedata", 0).edit()
                .putString("unlockLevels", "1,2,3,4,5,6,7,8,9,10,").commit();
        game = GameHarness.start().frames(30);
        // Levels 1-10 are world 1: the marker stands under world 1's icon.
        Actor icon = find(WorldSelector.class).getChildren().get(0);
        Actor marker = find(WorldSelector.class).getChildren().get(3);
        assertEquals(icon.getX() + icon.getWidth() / 2, marker.getX() + marker.getWidth() / 2, 0.1f);
        GameData.getInstance().unlockLevel(11);
        // The second icon leads to world index 1, which unlocking level 11 opened.
        tapBox(find(WorldSelector.class).getChildren().get(1));
        assertTrue(actor("L11") != null);
        game.frames(20);
        tapBox(find(WorldSelector.class).getChildren().get(2));
        assertTrue(game.top() instanceof CommingDialog);
        // Level 31 lies past the three icons: the marker stands under the last one.
        GameData.getInstance().unlockLevel(31);
        // A new selector is built, so its marker is placed from the save that now has level 31
        // unlocked.
        WorldSelector selector = new WorldSelector();
        icon = selector.getChildren().get(2);
        marker = selector.getChildren().get(3);
        assertEquals(icon.getX() + icon.getWidth() / 2, marker.getX() + marker.getWidth() / 2, 0.1f);
    }

    /** The marker's path skips a neighbour that leads nowhere instead of searching forever. */
    @Test
    public void pathSkipsDeadEndNeighbour() throws Exception {
        TiledMap map = new TiledMap();
        MapLayer layer = new MapLayer();
        layer.setName("path");
        map.getLayers().add(layer);
        // A links right to B and up to D. B links left to A and right to C. C links back to B. D
        // has no neighbours at all, so it is a dead end. The next node from A toward C must be B.
        String[][] nodes = {{"A", "Level", "Right", "B", "Up", "D"}, {"B", "Point", "Left", "A", "Right", "C"},
                {"C", "Level", "Left", "B"}, {"D", "Point"}};
        for (String[] node : nodes) {
            MapObject object = new MapObject();
            MapProperties properties = object.getProperties();
            // All nodes share one position and size, so only the links can decide the path.
            properties.put("x", 0f);
            properties.put("y", 0f);
            properties.put("width", 10f);
            properties.put("height", 10f);
            properties.put("PosName", node[0]);
            properties.put("Type", node[1]);
            // A is level order 1 and every other node is level order 2.
            properties.put("LevelOrder", "A".equals(node[0]) ? "1" : "2");
            // The entries after name and type come in pairs: a direction key, then the neighbour's
            // PosName.
            for (int i = 2; i < node.length; i += 2) properties.put(node[i], node[i + 1]);
            layer.getObjects().add(object);
        }
        MapGraph graph = new MapGraph(map);
        // The search runs on a daemon thread with a 10-second limit. If findNextNode never
        // returns, get throws TimeoutException and the test fails, and the stuck thread does not
        // keep the JVM alive.
        FutureTask<MapNode> next = new FutureTask<>(() -> graph.findNextNode(graph.getNode("A"), graph.getNode("C")));
        Thread search = new Thread(next);
        search.setDaemon(true);
        search.start();
        assertSame(graph.getNode("B"), next.get(10, TimeUnit.SECONDS));
    }

    /** 2.7: the panel draws coins, gems (when enabled) and one heart filled as far as life goes. */
    @Test
    public void statusPanelShowsBalancesAndHeart() {
        game = GameHarness.start().frames(30);
        PlayerManager.getInstance().data.coins = 42;
        PlayerManager.getInstance().data.gems = 7;
        // The bar records only the two digit texts, coins then gems, and no regions here.
        assertEquals("[42, 7]", drawn(find(CurrencyBar.class)).toString());
        List<Object> heart = drawn(actor("lifeLabel"));
        // At a full life the heart is a single region: the full stamina heart.
        assertEquals(1, heart.size());
        assertSame(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina), heart.get(0));
        PlayerManager.getInstance().data.life = 0.5f;
        heart = drawn(actor("lifeLabel"));
        // At half a life the empty heart is drawn first, followed by a half-heart region cut to
        // the life fraction. Example: a 64 px tall half region is drawn 32 px tall.
        assertSame(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaEmpty), heart.get(0));
        TextureRegion half = (TextureRegion) heart.get(1);
        assertEquals(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaHalf)
                .getRegionHeight() / 2, half.getRegionHeight());
        // gemsEnabled is static and shared by every test, so finally restores it even when the
        // assertion fails.
        BuildConfig.gemsEnabled = false;
        try {
            assertEquals("[42]", drawn(find(CurrencyBar.class)).toString());
        } finally {
            BuildConfig.gemsEnabled = true;
        }
    }

    /** What the actor draws: regions, and the digit font's text. */
    private static List<Object> drawn(Actor actor) {
        BitmapFont font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
        List<Object> out = new ArrayList<Object>();
        // The proxy implements Batch. A draw call whose first argument is a TextureRegion is
        // recorded as that region. Any other draw call is taken as the digit font drawing its
        // cache, and the text of all the cache's layouts is recorded. All other calls are ignored.
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("draw") && args[0] instanceof TextureRegion) {
                        out.add(args[0]);
                    } else if (method.getName().equals("draw")) {
                        StringBuilder text = new StringBuilder();
                        for (GlyphLayout layout : font.getCache().getLayouts()) {
                            for (GlyphLayout.GlyphRun run : layout.runs) {
                                for (BitmapFont.Glyph glyph : run.glyphs) {
                                    // A glyph's id is its character code, so the ids rebuild the
                                    // drawn text.
                                    text.append((char) glyph.id);
                                }
                            }
                        }
                        out.add(text.toString());
                    }
                    // Methods returning float or boolean get 0f or false, because a null cannot be
                    // unboxed for them. All other methods get null.
                    return method.getReturnType() == float.class ? 0f : method.getReturnType() == boolean.class ? false : null;
                });
        actor.draw(batch, 1);
        return out;
    }

    /** 2.8: Map on the "Completed" board: back on the map, the next level unlocked, Max walks to it. */
    @Test
    public void completedBoardMapAdvancesToNextLevel() {
        game = GameHarness.start().frames(30);
        game.tapPlay();
        game.frames(5);
        // Level 1 is ended as won from code; three seconds let the completed board appear.
        PlayerController.getInstance().completeLevel();
        game.play(3);
        assertTrue(game.describeTop(), game.top() instanceof BoardStage);
        game.tapActor(game.top(), "MapButton");
        assertTrue(game.top() instanceof WorldMapStage);
        // The win unlocked level 2, both on the icon and in the saved unlockLevels.
        assertTrue(unlockedIcon("L2"));
        assertTrue(GameData.getInstance().data.unlockLevels.contains("2"));
        game.play(1);
        // Max walks from level 1 at x 160 to level 2 at x 320. At 300 px/s that takes about 0.53
        // s, so one second is enough.
        assertEquals(320, actor("max").getX(), 0.1f);
        assertTrue(actor("play button").isVisible());
        assertTrue(SoundManager.getInstance().music.isPlaying());
    }

    /** 2.8: a win on level 10: the board's Map shows world 2, Max walks to level 11, which plays. */
    @Test
    public void winOnLastLevelOfWorldLeadsIntoNextWorld() {
        // Max stands on level 10, the last level of the first world, so winning it leads on to
        // world index 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("gamedata", 0).edit()
                .putString("unlockLevels", "1,2,3,4,5,6,7,8,9,10,").putString("maxStandPosName", "level10").commit();
        game = GameHarness.start().frames(30);
        game.tapPlay();
        game.frames(5);
        PlayerController.getInstance().completeLevel();
        game.play(3);
        game.tapActor(game.top(), "MapButton");
        assertEquals(1, GameData.getInstance().getCurrentWorld());
        game.play(1);
        // Max walked to the new world's first level, at x 160.
        assertEquals(160, actor("max").getX(), 0.1f);
        // The earlier play spent the only life, so a new one is needed to play level 11.
        PlayerManager.getInstance().data.life = 1;
        game.tapPlay();
        game.frames(5);
        assertTrue(game.describeTop(), game.top() instanceof HUDStage);
        assertEquals(11, PlayerController.getInstance().getLevelIndex());
    }

    /** 2.9: BACK leaves the map, not while a dialog is over it. */
    @Test
    public void backLeavesMap() {
        game = GameHarness.start().frames(30);
        tapBox(find(WorldSelector.class).getChildren().get(2));
        // BACK with the dialog over the map closes nothing: the dialog stays on top and the
        // activity keeps running.
        back();
        assertTrue(game.top() instanceof CommingDialog);
        assertFalse(game.activity.isFinishing());
        game.tap(400, 240).frames(20);
        back();
        // With the map on top, BACK pops it and leaves the stack empty, so top() is null.
        assertEquals(null, game.top());
        game.frames(2);
        // The activity is seen finishing only after further frames have run with the stack empty.
        assertTrue(game.activity.isFinishing());
    }
}
