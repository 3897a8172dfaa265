/*
 * Builds and runs one level from a TMX map. load tears down the previous level, makes a new Box2D
 * world, fills the PlayerController singleton with this stage, camera, level size and a new player
 * body, then turns tile cells and map objects into actors. act steps physics, platforms, the
 * controller and then the actors. draw puts parallax layers behind the actors and the fore shadow
 * and water over them. load may be called again on the same stage, which is how GameScreen's
 * LevelReset replays a level.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.HashMap;
import java.util.Map;

import stickman.adventure.shadow.actor.GameActor;
import stickman.adventure.shadow.actor.GameActorFactory;
import stickman.adventure.shadow.actor.NewMax;
import stickman.adventure.shadow.actor.PipeSensor;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.actor.group.Group;
import stickman.adventure.shadow.actor.group.GroupFactory;
import stickman.adventure.shadow.actor.projectile.FlyAxe;
import stickman.adventure.shadow.physics.ActorQueue;
import stickman.adventure.shadow.physics.CollisionManager;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.MapSettings;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.physics.StateSnapshot;
import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.world.BulletBody;
import stickman.adventure.shadow.world.CameraController;
import stickman.adventure.shadow.world.PhysicsWorld;
import stickman.adventure.shadow.world.Platform;

/**
 * The level being played, in an 800x480 px view. load(index, tmxPath) builds it from a TMX map:
 * <ul>
 * <li>Orthogonal map of 32 px tiles, 15 tiles high; its width is the level width. Every custom
 * property is an untyped string.</li>
 * <li>Tile layers (any name): each cell whose tile has the tile property "Type" gets a solid
 * 1x1 wu tile body and the actor of that Type (StaticBrick, ItemBrick, Bridge, Door, Grass,
 * InclinedPlane, Step), which draws the tile's picture. Cells without "Type" are neither drawn
 * nor solid. Properties are per tile, so each kind of box (ItemBrick with its PropertyID,
 * ReplaceID, Piece) is a tile of its own in the tileset.</li>
 * <li>Object layers (any name): each rectangle object with a "Type" property becomes the actor
 * class of that name in package actor. A "Group" property puts it in the group of that class
 * (e.g. "SpiderKingGroup"), one group per name and level.</li>
 * <li>The object named "Settings" (no Type) holds the level settings: Music, BackGround,
 * ForeGround, ForeShadow, Water, WaterHeight, IsCameraFollowPlayer (see MapSettings).</li>
 * <li>The object named "Start" (no Type) places the player: centred on its x, feet on its
 * bottom. Without it the player starts at (2, 2) wu.</li>
 * <li>After a pipe, the player comes out of the PipeSensor whose "PosTag" is the pipe's target.</li>
 * </ul>
 */
public class NewLevelStage extends StackStage {

    /**
     * The level's order and settings.
     */
    public static class Level {
        public int index;
        public MapSettings settings;
    }

    /**
     * Null until the first load; act does nothing while it is null.
     */
    private Level level;
    private TiledMap map;
    private Texture background, foreground, foreShadow, water;
    /**
     * Camera left edge at load, later set by updateParallaxBackground; it anchors the parallax
     * layers.
     */
    private float cameraLeft;
    private boolean left, right, up, down, jump, run;
    /**
     * Either flag stops act but not draw, so the level stays on screen frozen; resumeStage clears
     * both.
     */
    private boolean stopped, paused;

    public NewLevelStage() {
        // The level camera is moved by PlayerController only, so a resize keeps it where it is.
        super(new StretchViewport(800f, 480f) {
            @Override
            public void update(int screenWidth, int screenHeight, boolean centerCamera) {
                super.update(screenWidth, screenHeight, false);
            }
        });
        // (400, 240) shows world pixels 0 to 800 by 0 to 480; being off the origin also keeps
        // StageScreen from recentring it.
        getCamera().position.set(400f, 240f, 0f);
    }

    public void load(int index, String tmxPath) {
        PlayerController pc = PlayerController.getInstance();
        // toArray copies the actor list, and each FlyAxe is handed to ActorQueue before clear
        // drops it from the stage.
        for (Actor actor : getActors().toArray()) {
            if (actor instanceof FlyAxe) ActorQueue.getInstance().discard((FlyAxe) actor);
        }
        // Old actors and level assets go before the new world is made.
        clear();
        disposeLevel();
        PhysicsWorld.dispose();
        // Gravity of 20 downward; true lets resting bodies sleep.
        PhysicsWorld.world = new World(new Vector2(0f, -20f), true);
        PhysicsWorld.world.setContactListener(CollisionManager.getInstance());

        pc.stage = this;
        pc.camera = (OrthographicCamera) getCamera();
        // The camera controller is built once and only reset on later loads.
        if (pc.world == null) pc.world = new CameraController();
        pc.world.reset();
        pc.velocity = new Vector2();
        pc.respawner = new StateSnapshot();

        // The map file and its tilesets are resolved through AssetLocator.
        map = new TmxMapLoader(name -> AssetLocator.getInstance().getFile(name)).load(tmxPath);
        MapProperties properties = map.getProperties();
        // Example: 200 tiles of 32 px give 6400 px, so levelWidth is 200 wu and cameraLimit 6400
        // px; the wu width divides by 32 whatever the tile width.
        float widthPx = properties.get("width", Integer.class) * properties.get("tilewidth", Integer.class);
        pc.levelWidth = widthPx / 32f;
        pc.cameraLimit = widthPx;

        level = new Level();
        level.index = index;
        com.badlogic.gdx.maps.MapObject settings = findObject("Settings");
        // Without a Settings object, the MapSettings defaults are used.
        level.settings = settings != null ? new MapSettings(settings) : new MapSettings();
        pc.smoothFollow = level.settings.cameraFollowPlayer;
        background = loadTexture(level.settings.background);
        foreground = loadTexture(level.settings.foreground);
        foreShadow = loadTexture(level.settings.foreShadow);
        water = loadTexture(level.settings.getWater());

        Map<String, Group> groups = new HashMap<String, Group>();
        for (MapLayer layer : map.getLayers()) {
            if (layer instanceof TiledMapTileLayer) {
                loadTiles((TiledMapTileLayer) layer);
                continue;
            }
            for (com.badlogic.gdx.maps.MapObject object : layer.getObjects()) {
                // Objects without Type, such as Settings and Start, are skipped here and read by
                // name instead.
                if (object.getProperties().get("Type") == null) continue;
                GameActor actor = GameActorFactory.build(new MapObject(object));
                addActor(actor);
                String tag = object.getProperties().get("Group", String.class);
                if (tag != null) {
                    // A group is built with the first actor of its tag and shared by the rest; the
                    // map is local, so groups do not carry over to the next load.
                    if (!groups.containsKey(tag)) groups.put(tag, GroupFactory.build(tag, this));
                    groups.get(tag).addActor(actor);
                }
            }
        }

        Rectangle start = bounds(findObject("Start"));
        // x is the centre of Start and y its bottom plus half the body height, so the feet rest on
        // it; e.g. Start at (64, 96) px, 32 px wide, gives (2.5, 3 + HEIGHT/2) wu.
        pc.body = new BulletBody(start.x + start.width * 0.5f, start.y + BulletBody.HEIGHT * 0.5f);
        pc.max = new NewMax();
        // The player actor is added after all map actors, so it draws above them.
        addActor(pc.max);
        // targetLevel is null after startLevel and LevelReset, so only a pipe move reaches the
        // exit branch.
        PipeSensor exit = findSensor(pc.targetLevel);
        if (exit != null) {
            pc.body.startPipeExit(exit);
            pc.gameState = PlayerController.GameState.PIPE_EXIT;
            pc.max.setZIndexBelowPipe();
        } else {
            // A fresh start resets timers and level state; a pipe exit keeps them, so the run goes
            // on.
            pc.resetTimers();
            pc.resetLevelState();
        }
        pc.centerCamera();
        // Recorded after centring, so parallax is measured from the camera's first position.
        cameraLeft = getCamera().position.x - 400f;
    }

    /**
     * A tile body and a tile actor for every cell with a Type.
     */
    private void loadTiles(TiledMapTileLayer layer) {
        // Taken from the layer, so the cell rectangles below are in px.
        float w = layer.getTileWidth(), h = layer.getTileHeight();
        for (int y = 0; y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                // Empty cells and tiles without Type get no body and no actor.
                if (cell == null || cell.getTile() == null || cell.getTile().getProperties().get("Type") == null) continue;
                MapObject tile = new MapObject(cell.getTile(), new Rectangle(x * w, y * h, w, h));
                tile.body = WorldUtils.createBrick(x * w, y * h, w, h);
                GameActor actor = GameActorFactory.build(tile);
                // Links the body back to its actor, so code holding only the body can reach the
                // actor.
                tile.body.actor = actor;
                addActor(actor);
            }
        }
    }

    private com.badlogic.gdx.maps.MapObject findObject(String name) {
        for (MapLayer layer : map.getLayers()) {
            // get(name) returns the first object of that name, and layers are searched in map
            // order, so the first match wins.
            com.badlogic.gdx.maps.MapObject object = layer.getObjects().get(name);
            if (object != null) return object;
        }
        return null;
    }

    /**
     * Bounds of an object in wu; (2, 2) for none.
     */
    private static Rectangle bounds(com.badlogic.gdx.maps.MapObject object) {
        if (object == null) return new Rectangle(2f, 2f, 0f, 0f);
        MapProperties p = object.getProperties();
        // Pixel values divided by 32 give wu; a missing property counts as 0.
        return new Rectangle(p.get("x", 0f, Float.class) / 32f, p.get("y", 0f, Float.class) / 32f,
                p.get("width", 0f, Float.class) / 32f, p.get("height", 0f, Float.class) / 32f);
    }

    private PipeSensor findSensor(String tag) {
        if (tag == null) return null;
        for (Actor actor : getActors()) {
            // The first PipeSensor with a matching PosTag wins.
            if (actor instanceof PipeSensor && tag.equals(((PipeSensor) actor).get("PosTag"))) return (PipeSensor) actor;
        }
        return null;
    }

    private static Texture loadTexture(String path) {
        // A null or empty path means no texture; drawLayer skips null ones.
        return path == null || path.isEmpty() ? null : MapSettings.loadTexture(path);
    }

    private void disposeLevel() {
        for (Texture texture : new Texture[] {background, foreground, foreShadow, water}) {
            if (texture != null) texture.dispose();
        }
        // Nulled after disposal so the next load or dispose does not free them twice.
        background = foreground = foreShadow = water = null;
        if (map != null) map.dispose();
        map = null;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * The HUD GameScreen shows over this level.
     */
    public HUDStage getHUDStage() {
        // screen is set by StageScreen on push; outside a GameScreen there is no HUD.
        return screen instanceof GameScreen ? ((GameScreen) screen).hud : null;
    }

    /**
     * Steps the world, then the platforms and the player's controller, then the actors.
     */
    @Override
    public void act(float delta) {
        // Bodies move first, then platforms and the controller update, then actors act on the
        // result.
        if (paused || stopped || level == null) return;
        PhysicsWorld.step(delta);
        for (int i = 0; i < Platform.platforms.size; i++) {
            Platform.platforms.get(i).update();
        }
        PlayerController.getInstance().update(delta);
        super.act(delta);
    }

    /**
     * The parallax layers behind the level, the fore shadow and the water over it.
     */
    @Override
    public void draw() {
        getCamera().update();
        Batch batch = getBatch();
        batch.setProjectionMatrix(getCamera().combined);
        batch.begin();
        // Background stretched to 480 px at half the camera speed; foreground at three quarters
        // speed and its own height.
        drawLayer(batch, background, 0.5f, 480f);
        drawLayer(batch, foreground, 0.75f, 0f);
        batch.end();
        super.draw();
        batch.begin();
        drawLayer(batch, foreShadow, 1f, 0f);
        // Water is drawn waterHeight tiles high, i.e. waterHeight * 32 px.
        if (level != null) drawLayer(batch, water, 1f, level.settings.waterHeight * 32f);
        batch.end();
    }

    /**
     * Repeats a texture along the bottom of the view, moving at factor times the camera's speed;
     * height 0 keeps the texture's own height.
     */
    private void drawLayer(Batch batch, Texture texture, float factor, float height) {
        if (texture == null) return;
        // Width scales with height so the texture keeps its aspect.
        float h = height > 0f ? height : texture.getHeight();
        float w = texture.getWidth() * h / texture.getHeight();
        float viewLeft = getCamera().position.x - 400f;
        float origin = cameraLeft * (1f - factor);
        // Starts at the last tile edge at or left of the view and repeats past its right edge.
        // Example: a 1000x500 texture at height 480 is 960 wide; with factor 0.5 and cameraLeft
        // and view left both 2000, origin is 1000, the first tile is at 1960 and covers the whole
        // 800 px view. Factor 1 gives origin 0, fixed to the world.
        for (float x = origin + (float) Math.floor((viewLeft - origin) / w) * w; x < viewLeft + 800f; x += w) {
            batch.draw(texture, x, 0f, w, h);
        }
    }

    public void updateParallaxBackground(float dx, float cameraLeft) {
        this.cameraLeft = cameraLeft;
    }

    /**
     * The player has died; the body falls out in front of the level.
     */
    public void playerFall() {
        // toFront puts the player actor last in draw order.
        PlayerController.getInstance().max.toFront();
    }

    public boolean isStop() {
        return stopped;
    }

    public void stopStage() {
        stopped = true;
    }

    public void pauseStage() {
        paused = true;
    }

    public void resumeStage() {
        stopped = false;
        paused = false;
    }

    /**
     * The pressed and released flags are read back through the getters below.
     */
    public void leftPressed() {
        left = true;
    }

    public void leftReleased() {
        left = false;
    }

    public void rightPressed() {
        right = true;
    }

    public void rightReleased() {
        right = false;
    }

    public void upPressed() {
        up = true;
    }

    public void upReleased() {
        up = false;
    }

    public void downPressed() {
        down = true;
    }

    public void downReleased() {
        down = false;
    }

    public void jumpPressed() {
        jump = true;
    }

    public void jumpReleased() {
        jump = false;
    }

    public void runPressed() {
        run = true;
    }

    public void runReleased() {
        run = false;
    }

    public boolean isLeftPressed() {
        return left;
    }

    public boolean isRightPressed() {
        return right;
    }

    public boolean isDownPressed() {
        return down;
    }

    public boolean isJumpPressed() {
        return jump;
    }

    @Override
    public void dispose() {
        // Level textures and map first, then the stage's own resources.
        disposeLevel();
        super.dispose();
    }
}
