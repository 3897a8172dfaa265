/*
 * Builds an overlay stage that shows either an end-of-level board (completed or try again) or a
 * pause board, drawn in a fixed 800x480 world stretched to the screen. The constructor preloads
 * every board piece into name-keyed maps. configBoard chooses which of them go into boardGroup and
 * records the board type. toggleBoard(true) slides the group in, and for end boards it plays a
 * sound, starts a CoinUpdater that counts the coin digits up, and stamps the title in. Touches are
 * unprojected and hit-tested, and a hit ScaledImage is routed by its actor name to replay, map,
 * shop, resume or settings; configBoard must run before toggleBoard(true), because showing needs
 * boardGroup to have children.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;

import stickman.adventure.shadow.AndroidLauncher;
import stickman.adventure.shadow.actor.hud.ScaledImage;
import stickman.adventure.shadow.actor.hud.TextureGroup;
import stickman.adventure.shadow.event.AdEvent;
import stickman.adventure.shadow.core.ActionFactory;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.MapConfig;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.resource.WorldMapController;
import stickman.adventure.shadow.resource.WorldMapStage;
import stickman.adventure.shadow.screen.GameScreen;

public class BoardStage extends StackStage {
    /**
     * Selects the board layout: PAUSE uses its own buttons and shows its title at once, while the
     * other two share the end-board buttons and the coin counter.
     */
    enum BOARD_TYPE {
        BOARD_TRYAGAIN,
        BOARD_COMPLETE,
        BOARD_PAUSE
    }

    /**
     * Digit images looked up by digit value, so figures.get(7) is the image for 7;
     * updateScreenDigits relies on this.
     */
    private Array<TextureAtlas.AtlasRegion> figures;
    private Group boardGroup;
    /**
     * Four digit actors in display order, from digit3 (thousands, leftmost) to digit0 (units,
     * rightmost).
     */
    private Array<TextureGroup> coinsNum;
    private HashMap<String, TextureGroup> elements;
    /**
     * End-board buttons are keyed by their actor names, but pause buttons use the keys "resume",
     * "setting" and "mapguide_pause"; touch routing uses the actor name, never the key.
     */
    private HashMap<String, ScaledImage> buttons;
    /**
     * Titles are not added by configBoard; toggleBoard adds the title for the current type when
     * the board is shown.
     */
    private HashMap<BOARD_TYPE, TextureGroup> titles;
    private OrthographicCamera camera;
    private static final int VIEWPORT_HEIGHT = 480;
    private static final int VIEWPORT_WIDTH = 800;
    /**
     * Kept so that hiding the board can stop a result sound that is still playing.
     */
    private Sound sfx;

    /**
     * Null until configBoard runs; showMe and the map button compare against it.
     */
    private BOARD_TYPE boardType;

    /**
     * The maps must exist before the two loaders fill them, and boardGroup stays empty until
     * configBoard is called.
     */
    public BoardStage() {
        setAttribute(SS_TRANSPARENT);
        setAttribute(SS_HANDLE_INPUT);
        setAttribute(SS_DISPOSE_BYSELF);

        coinsNum = new Array<>();
        elements = new HashMap<>();
        buttons = new HashMap<>();
        titles   = new HashMap<>();


        loadEndTiledMap();
        loadPauseTiledMap();
        boardGroup = new Group();
        setupCamera();
    }

    /**
     * Dispatches on the actor's name; unknown names do nothing, and the result is always false, so
     * the caller never treats the touch as consumed.
     */
    private boolean HUDButtonTouchDown(ScaledImage button) {
        PlayerController pController = PlayerController.getInstance();
        if (button == null) {
            System.out.println("b is null");
        } else {
            String name = button.getName();

            if ("ShopButton".equals(name)) { // shop
                System.out.println("Shop Button Pressed");
                ((GameScreen) getScreen()).openShop();
            } else if ("ReplayButton".equals(name)) { // replay

                // The current level index is logged as a string under the key "level".
                HashMap<String, String> messages = new HashMap<>();
                messages.put("level", PlayerController.getInstance().getLevelIndex() + "");

                AssetLocator.getInstance().logEvent(AdEvent.REPLAY, messages, 1);

                // The board is hidden before the level restarts, so the old board is off screen
                // either way.
                toggleBoard(false);
                GameScreen gScreen = (GameScreen) getScreen();
                // Out of lives: restore them and reset the level before replaying
                if (PlayerManager.getInstance().data.life < 1) {
                    PlayerManager.getInstance().restoreLife();
                    gScreen.levelReset.reset();
                    gScreen.hud.reset();
                    PlayerController.getInstance().resetLevelState();
                } else {
                    gScreen.restartLevel();
                }


            } else if ("MapButton".equals(name)) {
                backToMap();

                // Only a completed board moves the map forward, to levelIndex + 1; for example,
                // finishing level 4 targets level 5, and its world is loaded first only if it
                // differs from the current world.
                if (boardType == BOARD_TYPE.BOARD_COMPLETE) {
                    WorldMapStage map = (WorldMapStage)getScreen().peekStage();
                    int levelIndex = PlayerController.getInstance().getLevelIndex();
                    levelIndex ++;  //update level index

                    WorldMapController.getInstance();
                    int worldIndex = WorldMapController.getWorldIndex(levelIndex);
                    // If the next level maps to a world that MapConfig rejects, the map stays
                    // where it is.
                    if (MapConfig.getInstance().isValidIndex(worldIndex)) {
                        if (worldIndex == WorldMapController.getInstance().currentWorld) {
                            // go back to map.
                            // and move to next level.
                            WorldMapController.getInstance().moveToLevel(levelIndex);
                        } else {
                            map.loadWorld(worldIndex, true);

                            WorldMapController.getInstance().moveToLevel(levelIndex);
                        }
                    }
                }

            } else if ("resumeButton".equals(name)) {
                // Both the controller and the game stage are resumed, so play does not stay frozen
                // behind a hidden board.
                pController.resume();
                toggleBoard(false);
                PlayerController.getInstance().stage.resumeStage();

            } else if("settingButton".equals(name)) {
                getScreen().createStage(SettingStage.class).install();
            }

        }

        return false;
    }

    /**
     * toggleBoard(false) already calls back() once, so this method pops stages three times in all.
     */
    private void backToMap() {
        getScreen();

        toggleBoard(false);

        back(); // END OF BOARD
        back(); // OF BOARD, back to map.
    }

    /**
     * Texture objects have no stored size, so their rectangle takes the region's pixel size at the
     * object's position; any other map object type throws.
     */
    private Rectangle getRect(com.badlogic.gdx.maps.MapObject obj) {
        Rectangle abs = null;
        if (obj instanceof RectangleMapObject) {
            abs = ((RectangleMapObject)obj).getRectangle();
        } else if (obj instanceof com.badlogic.gdx.maps.objects.TextureMapObject) {
            com.badlogic.gdx.maps.objects.TextureMapObject actor = (com.badlogic.gdx.maps.objects.TextureMapObject) obj;
            TextureRegion img = actor.getTextureRegion();
            abs = new Rectangle(actor.getX(), actor.getY(), img.getRegionWidth(), img.getRegionHeight());
        } else {
            throw new RuntimeException("unknown Object type");
        }

        return abs;
    }

    /**
     * Coordinates are in the 800x480 viewport; the board and shadow start below the visible area
     * at negative y.
     */
    private void loadEndTiledMap() {
        NewAssetsManager manager = NewAssetsManager.getInstance();
        figures = manager.getTextureRegionArray(TexturePath.digit_array);

        Rectangle rect;

        rect = new Rectangle(130f, -433f, 531f, 433f);
        elements.put("Board", new TextureGroup(manager.getTextureRegion(TexturePath.end_board), "Board", rect));

        elements.put("Shadow", new TextureGroup(manager.getTextureRegion(TexturePath.end_Shadow), "Shadow", -10, -586, 960.00006f, 576));

        rect = new Rectangle(278.07f, 170.2f, 261.84f, 101.6f);
        titles.put(BOARD_TYPE.BOARD_COMPLETE, new TextureGroup(manager.getTextureRegion(TexturePath.end_Completed), "Completed", rect));

        rect = new Rectangle(278.28f, 169.41f, 261.84f, 102f);
        titles.put(BOARD_TYPE.BOARD_TRYAGAIN, new TextureGroup(manager.getTextureRegion(TexturePath.end_TryAgain), "TryAgain", rect));

        rect = new Rectangle(298.94f, 194.02f, 180f, 30f);
        elements.put("CoinsBar", new TextureGroup(manager.getTextureRegion(TexturePath.end_CoinsBar), "CoinsBar", rect));

        rect = new Rectangle(355f, 3f, 92f, 92f);
        // ScaledImage gets the left x and the top edge (y + height); for the map button that is x
        // 355 and y 3 + 92 = 95.
        buttons.put("MapButton", new ScaledImage(manager.getTextureRegion(TexturePath.end_MapButton), "MapButton", (int)rect.x, (int)(rect.height + rect.y), 1f));

        rect = new Rectangle(222f, 2.8f, 92f, 92f);
        buttons.put("ReplayButton", new ScaledImage(manager.getTextureRegion(TexturePath.end_ReplayButton), "ReplayButton", (int)rect.x, (int)(rect.height + rect.y), 1f));

        rect = new Rectangle(485f, 2.8f, 92f, 92f);

        // The shop button texture depends on the removeAd flag; when it is set, the image is
        // loaded from a file into a new Texture instead of coming from the asset manager.
        if (!PlayerManager.getInstance().data.removeAd) {
            buttons.put("ShopButton", new ScaledImage(manager.getTextureRegion(TexturePath.end_ShopButton), "ShopButton", (int)rect.x, (int)(rect.height + rect.y), 1f));
        } else {
            Texture t = new Texture(AssetLocator.getInstance().getFile("tileset/end/ShopButton.png"));
            TextureRegion tr = new TextureRegion(t);
            buttons.put("ShopButton", new ScaledImage(tr, "ShopButton", (int)rect.x, (int)(rect.height + rect.y), 1f));
        }

        // The same rectangle is moved along for each digit
        rect = new Rectangle(378f, 216f, 11f, 14f);
        // Every digit starts as 0, and the digits are spaced 15 units apart at x 378, 393, 408 and
        // 423.
        coinsNum.add(new TextureGroup(figures.get(0), "digit3", rect));

        rect.x = 393f;
        coinsNum.add(new TextureGroup(figures.get(0), "digit2", rect));

        rect.x = 408f;
        coinsNum.add(new TextureGroup(figures.get(0), "digit1", rect));

        rect.x = 423f;
        coinsNum.add(new TextureGroup(figures.get(0), "digit0", rect));
    }

    /**
     * Pause pieces go into the same maps as the end pieces, under different keys, so both layouts
     * exist at once and configBoard picks one.
     */
    private void loadPauseTiledMap() {
        NewAssetsManager manager = NewAssetsManager.getInstance();

        Rectangle rect;

        rect = new Rectangle(312.388f, 230.16f, 173.0f, 46.0f);
        TextureRegion tx = manager.getTextureRegion(TexturePath.pauseString);
        titles.put(BOARD_TYPE.BOARD_PAUSE, new TextureGroup(tx, "PauseTitle",
                rect.x, rect.y,
                rect.width, rect.height));

        rect = new Rectangle(356.0f, 3.0f, 92.0f, 92.0f);
        tx = manager.getTextureRegion(TexturePath.resume);
        buttons.put("resume",
                new ScaledImage(tx, "resumeButton",
                        (int)rect.x, (int)(rect.height + rect.y), 1f));

        rect=new Rectangle(485f, 3f, 92.0f, 92.0f);
        tx=manager.getTextureRegion(TexturePath.settingBtn);
        buttons.put("setting",
                new ScaledImage(tx, "settingButton",
                        (int)rect.x, (int)(rect.height + rect.y), 1f));

        rect = new Rectangle(230f, 3f, 92f, 92f);
        tx = manager.getTextureRegion(TexturePath.end_MapButton);
        // Named "MapButton", so on the pause board it runs the same handler as the end-board map
        // button, but with boardType PAUSE it only returns to the map.
        buttons.put("mapguide_pause", new ScaledImage(tx, "MapButton",
                (int)rect.x, (int)(rect.height + rect.y), 1f));
    }

    private void setupCamera() {
        camera = new OrthographicCamera(800, 480);
        // Centering the camera at (400, 240) puts the world origin at the bottom-left corner of
        // the view.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();
        // Stretch scaling fills the screen without keeping the 5:3 aspect ratio, so the layout
        // coordinates never change with screen size.
        setViewport(new com.badlogic.gdx.utils.viewport.ScalingViewport(
                    Scaling.stretch,
                    BoardStage.VIEWPORT_WIDTH,
                    BoardStage.VIEWPORT_HEIGHT,
                    camera
            ));
    }

    /**
     * Both actions are reversed, so the actor starts at double scale and half alpha and eases back
     * to its current values over delay seconds; only then does the ActionFactory stamp run.
     */
    private void stampIcon( final com.badlogic.gdx.scenes.scene2d.Actor actor, final float delay) {
        final float transition = 0.5f;
        final float scaling = 2f;
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction scaleUP = new com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction();
        scaleUP.setX(scaling);
        scaleUP.setY(scaling);
        scaleUP.setDuration(delay);
        scaleUP.setReverse(true);

        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fade = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        fade.setAlpha(transition);
        fade.setDuration(delay);
        fade.setReverse(true);

        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction scaleAndFade = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(com.badlogic.gdx.scenes.scene2d.actions.ParallelAction.class);
        scaleAndFade.addAction(scaleUP);
        scaleAndFade.addAction(fade);

        actor.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(scaleAndFade, ActionFactory.stamp(3f, 2)));
    }

    public void configBoard(BOARD_TYPE type) {
        // Rebuilding from empty keeps repeated calls from stacking duplicate actors, and adding
        // Shadow before Board draws it underneath.
        boardGroup.clear();
        boardGroup.addActor(elements.get("Shadow"));
        boardGroup.addActor(elements.get("Board"));
        if ( type == BOARD_TYPE.BOARD_PAUSE ) {
            boardGroup.addActor(buttons.get("mapguide_pause"));
            boardGroup.addActor(buttons.get("resume"));

            boardGroup.addActor(buttons.get("setting"));
        } else {
            boardGroup.addActor(buttons.get("MapButton"));
            boardGroup.addActor(buttons.get("ReplayButton"));
            boardGroup.addActor(buttons.get("ShopButton"));
            boardGroup.addActor(elements.get("CoinsBar"));

            for (int i=0; i<coinsNum.size; ++i) {
                boardGroup.addActor(coinsNum.get(i));
            }
        }

        boardType = type;
    }

    public void toggleBoard(final boolean show) {
        // If show is true but configBoard has not filled the group, control falls into the hide
        // branch, which stops the sound, removes the group and calls back().
        if (show && boardGroup.hasChildren()) {
            float duration = .6f;
            float shift = 80;

            // The group starts 80 units low and moves up 80 over 0.6 s, so it ends at y = 0.
            boardGroup.setY(-shift);
            com.badlogic.gdx.scenes.scene2d.actions.MoveByAction slideUP = new com.badlogic.gdx.scenes.scene2d.actions.MoveByAction();
            slideUP.setAmount(0 , 80);
            slideUP.setDuration(duration);

            if (boardType == BOARD_TYPE.BOARD_PAUSE) {
                boardGroup.addActor(titles.get(boardType));
                boardGroup.addAction(slideUP);
            } else {
                // The two runnables run in consecutive steps right after the slide, so the title
                // stamp starts at once and does not wait for the coin count to finish.
                boardGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                    slideUP,
                    new RunnableAction() {
                        @Override
                        public void run() {
                            if (boardType == BOARD_TYPE.BOARD_COMPLETE) {
                                sfx = SoundManager.getInstance().playSound("audio/win2.wav", 1f);
                            } else if (boardType == BOARD_TYPE.BOARD_TRYAGAIN) {
                                sfx = SoundManager.getInstance().playSound("audio/failed.wav", 1f);
                            }
                            // Count time scales with coins: 100 coins take 2 s, and 250 coins take
                            // 5 s.
                            CoinUpdater updater = new CoinUpdater(2.0f, 0.1f);
                            updater.fire();
                        }
                    },
                    new RunnableAction() {
                        @Override
                        public void run() {
                            com.badlogic.gdx.scenes.scene2d.Actor actor = titles.get(boardType);
                            boardGroup.addActor(actor);
                            stampIcon(actor, 0.5f);
                        }
                    }
                ));
            }

            addActor(boardGroup);
        } else {
            if (sfx != null) {
                sfx.stop();
                sfx = null;
            }

            boardGroup.remove();

            // After the group is removed, back() is called once more.
            back();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Both the Android back key and B return to the map whenever a BoardStage is on top,
        // whatever the board type, and the key is consumed.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.B) {
            StackStage top = getScreen().peekStage();

            if (top != null && top instanceof BoardStage) {
                backToMap();
                return true;
            }
        }

        return false;
    }

    /**
     * Each value must be a digit that indexes figures, and values may not be longer than digits.
     */
    private void updateScreenDigits(Array<TextureGroup> digits, int[] values) {
        for (int i=0; i<values.length; i++) {
            int digit = values[i];
            digits.get(i).setRegion(figures.get(digit));
        }
    }

    /**
     * Timer task that raises the displayed coin count from 0 to the player's coin total, using its
     * own Timer instance.
     */
    class CoinUpdater  extends Timer.Task{

        private float interval;
        private float seconds;
        private Runnable postAction;
        private int targetCoins;
        private Timer timer = new Timer();
        private float elapsed;

        public CoinUpdater(float seconds, float interval) {
            this.interval = interval;

           // The coin total is read once, at construction, so later changes do not affect this
           // count.
           targetCoins = PlayerController.getInstance().coins;

            // For example, 250 coins with seconds 2 gives 5 s, while 0 coins gives 0 before the
            // clamp below.
            this.seconds = targetCoins / 100f * seconds;

            // Keeps the duration at least two intervals (0.2 s with interval 0.1), which also
            // keeps the division in run away from zero.
            this.seconds = Math.max(this.seconds, interval * 2);
        }

        /**
         * postAction runs only if setPostAction was called before the count ended.
         */
        protected void after() {
            timer.stop();

            if (postAction != null) {
                postAction.run();
            }
        }

        public void fire() {
            elapsed = 0;
            // libGDX runs the task repeatCount + 1 times, and the float-to-int cast truncates the
            // repeat count toward zero.
            timer.scheduleTask(this, interval, interval, (int)(seconds/interval) );
        }

        public float getSeconds() { return seconds; }

        @Override
        public void run() {
            elapsed += interval;
            // Clamping makes the last tick show exactly targetCoins and makes the equality test
            // below hold.
            if (elapsed > seconds) {
                elapsed = seconds;
            }

            // For example, with 250 coins over 5 s, the tick at elapsed 2.0 shows floor(250 * 2 /
            // 5) = 100.
            int cur = (int) Math.floor(targetCoins * elapsed / seconds);

            // Splits into four decimal places, thousands first, so 1234 becomes {1, 2, 3, 4};
            // anything above 9999 shows only its last four digits.
            int[] digits = new int[4];
            for (int i=0; i<4; ++i) {
                digits[3-i] = cur % 10;
                cur /= 10;
            }

            updateScreenDigits(coinsNum, digits);

            if (elapsed == seconds) {
                after();
            }
        }

        public void setPostAction(Runnable postAction) {
            this.postAction = postAction;
        }
    }

    /**
     * Hides both the ad and the banner when another stage covers this one.
     */
    @Override
    public void beHidden()
    {
        System.out.println("beHidden");
        AssetLocator.getInstance().hideAd();
        AndroidLauncher.HideBannerStatic();
    }

    @Override
    public void showMe()
    {
        System.out.println("showMe");
        // The ad with argument 1 is shown only for the pause board, but the banner is shown for
        // every board type.
        if ( boardType == BOARD_TYPE.BOARD_PAUSE)
            AssetLocator.getInstance().showAd(1);
        AndroidLauncher.showBannerStatic();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        System.out.println("TouchDown on BoardStage");
        Vector3 vec = new Vector3(screenX, screenY, 0);
        // Unprojecting flips screen y and maps it into the 800x480 world, so hit() is tested in
        // layout coordinates.
        getViewport().getCamera().unproject(vec);
        com.badlogic.gdx.scenes.scene2d.Actor b = hit(vec.x, vec.y, true);
        // Only touchable ScaledImage hits react; because super.touchDown is not called, scene2d
        // listeners on the actors do not receive this touch.
        if (b != null) {
            if (b instanceof ScaledImage) {
                HUDButtonTouchDown((ScaledImage) b);
            }
        }
        return false;
    }

    /**
     * Only the map entry is replaced; an old shop button already in boardGroup stays there until
     * configBoard runs again.
     */
    public void updateShopButton() {
        NewAssetsManager manager = NewAssetsManager.getInstance();
        ScaledImage btn = buttons.get("ShopButton");
        Rectangle rect = new Rectangle(btn.getX(), btn.getY(), btn.getWidth(), btn.getHeight());

        if (!PlayerManager.getInstance().data.removeAd) {
            // The current x and y are passed unchanged, which is not the y + height form that
            // loadEndTiledMap uses.
            buttons.put("ShopButton", new ScaledImage(manager.getTextureRegion(TexturePath.end_ShopButton), "ShopButton", (int)rect.x, (int)rect.y, 1f));
        } else {
            Texture t = new Texture(AssetLocator.getInstance().getFile("tileset/end/ShopButton.png"));
            TextureRegion tr = new TextureRegion(t);
            buttons.put("ShopButton",  new ScaledImage(tr, "ShopButton", (int)rect.x, (int)rect.y, 1f));

        }
    }

}
