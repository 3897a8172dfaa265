/*
 * Builds and runs the in-game heads-up display: setup() fixes an 800x480 stretched camera, reads
 * button and counter boxes from the "hud" layer of map/hud.tmx, adds the actors, then schedules a
 * countdown task that ticks the three time digits. Touch listeners on the on-screen buttons and
 * item icons, and keyDown/keyUp for keyboards, forward input to the shared PlayerController
 * singleton and its stage. Each act() frame mirrors player state: the fire button shows only while
 * powered, the coin digits are redrawn, and a dying or completing state opens the revive dialog or
 * a board on the GameScreen. Tutorial steps arrive through waitForAction, which records a mode
 * that the jump and fire release handlers clear.
 */
package stickman.adventure.shadow.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import stickman.adventure.shadow.actor.Tutorial;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.actor.hud.ControlPad;
import stickman.adventure.shadow.actor.hud.ProgressBar;
import stickman.adventure.shadow.actor.hud.ScaledImage;
import stickman.adventure.shadow.actor.hud.TextureGroup;
import stickman.adventure.shadow.event.AdEvent;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.BuyItemDialog;
import stickman.adventure.shadow.resource.ItemIcon;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.StaminaBar;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.util.BuildConfig;
import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.util.ScheduledTask;
import stickman.adventure.shadow.manager.SoundManager;

/**
 * this class show the hud stage
 */
public class HUDStage extends StackStage {

    /**
     * Static, so other classes can reach the HUD coin icon without a stage reference; each
     * loadHUDTiledMap replaces it, and addCoinAnimation reads its position as the flight target.
     */
    public static TextureGroup coinsIcon;
    public static boolean coinShake;
    /**
     * Set while loading the map to the "Coins" box's top edge, shifted 10 to the right.
     */
    public static Vector2 coinIconPosition;
    /**
     * Stays null until the first death that opens the dialog; act() uses null as "not asked yet",
     * and only reset() sets it back to null.
     */
    ReviveDialog reviveDialog;
    TextureGroup timerIcon;
    TextureGroup multipleIcon;
    /**
     * Each digit array holds one actor per matching map object, in the order the map lists them;
     * updateScreenDigit reads indices 0 to 2, so the map must supply at least three of each kind.
     */
    Array<TextureGroup> timeDigits;
    Array<TextureGroup> coinsDigits;
    Array<TextureGroup> spareDigits;
    ScaledImage pauseButton;
    ScaledImage fireButton;
    ScaledImage jumpButton;
    ControlPad lrButton;
    ItemIcon burgerItem;
    ItemIcon ballItem;
    ItemIcon colaItem;
    ItemIcon speedbootsItem;
    /**
     * Read by showHUD, so a HUD rebuilt after disableJumpButton keeps the jump button off.
     */
    boolean jumpButtonEnabled = true;
    TimeCountdown timeCountdown;
    OrthographicCamera camera;
    private ProgressBar progressBar;
    private StaminaBar lifeLabel;
    /**
     * Routes every file the TmxMapLoader asks for, the map and anything it references, through
     * AssetLocator instead of the loader's default lookup.
     */
    private FileHandleResolver resolver = new FileHandleResolver() {
        @Override
        public FileHandle resolve(String fileName) {
            return AssetLocator.getInstance().getFile(fileName);
        }
    };
    private Tutorial tutorial;
    /**
     * Current tutorial step: 0 when none is running, otherwise the mode passed to waitForAction.
     */
    private int tutorMode;
    private InputListener pauseListener = new InputListener() {

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            super.touchDragged(event, x, y, pointer);
        }

        // Claims touch focus so the matching touchUp still reaches this listener when the finger
        // slides off the button; touchUp gives the focus back.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // Pausing happens on press, not on release; pauseGame itself ignores a second press
            // while already paused.
            pauseButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            pauseGame();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            pauseButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            super.touchUp(event, x, y, pointer, button);
        }
    };
    private InputListener jumpListener = new InputListener() {

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
        }

        // Sets the pressed flag and tells the player stage a jump started; the jump lasts until
        // touchUp reports the release.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            jumpButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            jumpButton.pressed = true;
            PlayerController.getInstance().stage.jumpPressed();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            jumpButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            jumpButton.pressed = false;
            PlayerController.getInstance().stage.jumpReleased();
            // Releasing jump completes tutorial step 3.
            if (tutorMode == 3) resetTutorial();

        }
    };
    private InputListener fireListener = new InputListener() {

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
        }

        // One axe is spawned per press; holding the button does not spawn more.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            fireButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            fireButton.pressed = true;
            PlayerController.getInstance().spawnAxe();
            return true;
        }


        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            fireButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            fireButton.pressed = false;
            PlayerController.getInstance();
            // Releasing fire completes tutorial step 5.
            if (tutorMode == 5) resetTutorial();

        }
    };
    private InputListener burgerItemListener = new InputListener() {

        // Three outcomes: with stock and the player allowed, the burger is used and one is taken
        // from stock; with stock but not allowed (big, powered or fallen), nothing happens; with
        // no stock, the stage stops and a purchase dialog opens.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            burgerItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            boolean has = PlayerManager.getInstance().getItemCount("burger") > 0;
            boolean cannot = PlayerController.getInstance().isBig() || PlayerController.getInstance().isPowered();
            if (!cannot && !PlayerController.getInstance().isFallen() && has) {
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_BURGER_USE");
                PlayerController pc = PlayerController.getInstance();
                // Icon centre in HUD units offset by the screen edge position times 32; for
                // example an edge of 10, icon x 0 and width 64 give 320 + 0 + 32 = 352.
                float posx = WorldUtils.getScreenEdgePosition() * 32f + burgerItem.getX() + burgerItem.getWidth() * 0.5f;
                float posy = burgerItem.getY() + burgerItem.getHeight() * 0.5f;
                SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
                // The item effect starts at the icon centre computed above, before the stock is
                // decremented.
                pc.max.useBurger(posx, posy);
                PlayerManager.getInstance().useItem("burger");
            }
            if (!has) {
                PlayerController.getInstance().stage.stopStage();
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_BURGER_EMPTY");
                // The dialog is created through the owning screen; 336 is the burger icon's y in
                // showHUD.
                BuyItemDialog d = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
                d.updateLayout(336f);
                d.setPurchaseMode(1);
                d.itemType = ItemIcon.ItemType.burger;
                d.install();

            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            burgerItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            super.touchUp(event, x, y, pointer, button);
        }
    };
    private InputListener baseballItemListener = new InputListener() {

        // Same flow as the burger: use when stocked and allowed, do nothing when stocked but
        // refused, open a purchase dialog when the stock is zero.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            ballItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            boolean has = PlayerManager.getInstance().getItemCount("ball") > 0;
            // The ball is refused only while the player is powered, and never while big, unlike the
            // burger.
            boolean cannot = !PlayerController.getInstance().isFallen() && PlayerController.getInstance().isPowered();
            // The extra isFallen test means a fallen player can never use the ball even though
            // cannot is false then.
            if (!cannot && !PlayerController.getInstance().isFallen() && has) {
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_BALL_USE");
                PlayerController pc = PlayerController.getInstance();
                float posx = WorldUtils.getScreenEdgePosition() * 32f + ballItem.getX() + ballItem.getWidth() * 0.5f;
                float posy = ballItem.getY() + ballItem.getHeight() * 0.5f;
                SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
                pc.max.useBaseball(posx, posy);
                PlayerManager.getInstance().useItem("ball");
            }
            if (!has) {
                PlayerController.getInstance().stage.stopStage();
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_BALL_EMPTY");
                BuyItemDialog d = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
                d.updateLayout(278f);
                d.setPurchaseMode(2);
                d.itemType = ItemIcon.ItemType.ball;
                d.install();

            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {


        }

        // Only hands back touch focus; unlike the burger listener it does not call the superclass.
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            ballItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
        }
    };
    private InputListener coleItemListener = new InputListener() {

        // Same flow as the burger, but refusal depends on invincibility: a standing invincible
        // player cannot drink another cola, a fallen player cannot use it at all.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            colaItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            boolean has = PlayerManager.getInstance().getItemCount("cola") > 0;
            boolean cannot = !PlayerController.getInstance().isFallen() && PlayerController.getInstance().isInvincible();
            if (!cannot && !PlayerController.getInstance().isFallen() && has) {
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_COLA_USE");
                PlayerController pc = PlayerController.getInstance();
                float posx = WorldUtils.getScreenEdgePosition() * 32f + colaItem.getX() + colaItem.getWidth() * 0.5f;
                float posy = colaItem.getY() + colaItem.getHeight() * 0.5f;
                SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
                pc.max.useCola(posx, posy);
                PlayerManager.getInstance().useItem("cola");
            }
            // Stock check is separate from the allowed check, so a refused use with stock left
            // opens no dialog.
            if (!has) {
                PlayerController.getInstance().stage.stopStage();
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_COLA_EMPTY");
                BuyItemDialog d = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
                d.updateLayout(217f);
                d.setPurchaseMode(1);
                d.itemType = ItemIcon.ItemType.cola;
                d.install();

            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            colaItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
        }
    };
    private InputListener bootsItemListener = new InputListener() {

        // Speed boots are refused while the previous boots are still running, meaning
        // isSpeedBootsTimeOut is false and the player is standing; otherwise the flow matches the
        // other items.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            speedbootsItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
            boolean has = PlayerManager.getInstance().getItemCount("speedboots") > 0;
            boolean cannot = !PlayerController.getInstance().isFallen() && !PlayerController.getInstance().max.isSpeedBootsTimeOut();
            if (!cannot && !PlayerController.getInstance().isFallen() && has) {
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_SPEEDBOOTS_USE");
                PlayerController pc = PlayerController.getInstance();
                float posx = WorldUtils.getScreenEdgePosition() * 32f + speedbootsItem.getX() + speedbootsItem.getWidth() * 0.5f;
                float posy = speedbootsItem.getY() + speedbootsItem.getHeight() * 0.5f;
                SoundManager.getInstance().playSound("audio/item.mp3", 1.0f);
                pc.max.useSpeedboots(posx, posy);
                PlayerManager.getInstance().useItem("speedboots");
            }
            // With no stock the game stage stops first, so play is halted while the purchase
            // dialog is shown.
            if (!has) {

                PlayerController.getInstance().stage.stopStage();
                AssetLocator.getInstance().logEvent("PLAY_ITEM_CLICK_SPEEDBOOTS_EMPTY");
                BuyItemDialog d = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
                d.updateLayout(160f);
                d.setPurchaseMode(2);
                d.itemType = ItemIcon.ItemType.speedboots;
                d.install();

            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            speedbootsItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
        }
    };
    private InputListener lrBtnListener = new InputListener() {

        // Splits the pad at half its width in local coordinates: with a width of 300, x = 120
        // steers left and x = 200 steers right, x = 150 counts as left.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Vector3 tmp = new Vector3(x, y, 0);
            getCamera().unproject(tmp);
            // The opposite direction is released before the new one is pressed so the stage never
            // sees both held at once.
            if (x <= lrButton.getWidth() / 2) {
                lrButton.state = -1;
                PlayerController.getInstance().stage.rightReleased();
                PlayerController.getInstance().stage.leftPressed();
            } else {
                lrButton.state = 1;
                PlayerController.getInstance().stage.leftReleased();
                PlayerController.getInstance().stage.rightPressed();
            }
            return true;

        }

        // Dragging re-runs touchDown, so sliding a finger across the middle switches direction
        // without lifting it.
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            touchDown(event, x, y, pointer, 0);
        }


        // Lifting releases both directions regardless of which one was held, and puts the pad back
        // to neutral state 0.
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            PlayerController.getInstance().stage.leftReleased();
            PlayerController.getInstance().stage.rightReleased();
            lrButton.state = 0;
        }
    };

    /**
     * Returns null when the object has no "hitX" property; when it has one, "hitY", "hitWidth" and
     * "hitHeight" must also be present as numeric strings, or parsing throws.
     */
    private Rectangle getHitBounds(MapObject mapObject) {
        MapProperties props = mapObject.getProperties();
        Rectangle bounds = null;
        if (props.containsKey("hitX")) {
            float x = Float.parseFloat((String) props.get("hitX"));
            float y = Float.parseFloat((String) props.get("hitY"));
            float w = Float.parseFloat((String) props.get("hitWidth"));
            float h = Float.parseFloat((String) props.get("hitHeight"));
            bounds = new Rectangle(x, y, w, h);
        }
        return bounds;
    }

    /**
     * Every object in the HUD layer passes through here, so any object that is neither a rectangle
     * nor a texture object aborts the whole load with the exception below.
     */
    private Rectangle getRect(MapObject mapObject) {
        Rectangle box = null;
        if (mapObject instanceof RectangleMapObject) {
            //rectangular box
            box = ((RectangleMapObject) mapObject).getRectangle();
        } else if (mapObject instanceof TextureMapObject) {
            //texture box
            TextureMapObject textureObject = (TextureMapObject) mapObject;
            TextureRegion region = textureObject.getTextureRegion();
            // A texture object's box takes its size from the region's pixel size, with the
            // object's position as its corner.
            box = new Rectangle(textureObject.getX(), textureObject.getY(),
                    region.getRegionWidth(), region.getRegionHeight());
        } else {
            throw new RuntimeException("unknown Object type");
        }
        return box;
    }

    /**
     * Removes all current actors, then reads one box per named object; objects with other names
     * are measured but ignored.
     */
    private void loadHUDTiledMap() {
        // Clearing here means setup's later showHUD call is what puts the new actors on screen.
        clear();
        TiledMap tileMap;

        tileMap = new TmxMapLoader(resolver).load("map/hud.tmx");

        // Fresh arrays each load, so digits from an earlier load are not kept.
        coinsDigits = new Array<TextureGroup>();
        spareDigits = new Array<TextureGroup>();
        timeDigits = new Array<TextureGroup>();
        for (MapObject object : tileMap.getLayers().get("hud").getObjects()) {

            Rectangle box = getRect(object);
            // Fire and jump buttons take their placement from the fixed arguments passed to
            // ScaledImage, not from the map box.
            if (object.getName().equals("FireButton")) {
                fireButton = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.fireButton), "FireButton", 535, 2, 1.2f);
                fireButton.pressedTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.fireButtonDown);
                fireButton.addListener(fireListener);
            } else if (object.getName().equals("JumpButton")) {
                jumpButton = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jumpButton), "JumpButton", 664, 2, 1.4f);
                jumpButton.pressedTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.jumpButtonDown);
                jumpButton.addListener(jumpListener);
            } else if (object.getName().equals("Stamina")) {
                // The stamina bar is built only once; later loads keep the existing bar and its
                // original position.
                if (lifeLabel == null) {

                    lifeLabel = new StaminaBar();

                    // Positioned at the box's top edge, box.y + box.height.
                    lifeLabel.setPosition(box.x, box.y + box.height);
                }
            } else if (object.getName().equals("Coins")) {
                coinsIcon = new TextureGroup(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudcoinsGet), "Coins",
                        box.x, box.y,
                        box.width,
                        box.height);
                coinsIcon.setOrigin(coinsIcon.getWidth() * 0.5f, coinsIcon.getHeight() * 0.5f);
                coinIconPosition = new Vector2(box.x + 10, box.y + box.height);
            } else if (object.getName().equals("Timer")) {
                timerIcon = new TextureGroup(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Timer), "Timer",
                        box.x, box.y,
                        box.width,
                        box.height);
            } else if (object.getName().equals("X")) {
                multipleIcon = new TextureGroup(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2X), "Multiple",
                        box.x, box.y,
                        box.width,
                        box.height);
            } else if (object.getName().equals("CoinsDigit")) {
                // Each digit starts on the first region of the number array and is replaced once
                // counts are drawn.
                TextureGroup digit = new TextureGroup(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray)
                        .get(0), "Digit",
                        box.x, box.y,
                        box.width,
                        box.height);
                coinsDigits.add(digit);
            } else if (object.getName().equals("TimeDigit")) {
                TextureGroup digit = new TextureGroup(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray)
                        .get(0), "Digit",
                        box.x, box.y,
                        box.width,
                        box.height);
                timeDigits.add(digit);
            } else if (object.getName().equals("Pause")) {
                // Position is cut to whole units, e.g. a box x of 12.7 becomes 12.0, and the top
                // edge is used for y.
                float x_ = (int) (box.x);
                float y_ = (int) (box.y + box.height);
                pauseButton = new ScaledImage(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudPause), "Pause", x_, y_, 1
                );
                pauseButton.addListener(pauseListener);
            }
        }
        // Only rectangles and new actors are kept, so the map is freed right after reading;
        // textures come from NewAssetsManager, not from the map.
        tileMap.dispose();
    }

    /**
     * Does nothing when the controller is already paused, so repeated Back presses or pause taps
     * open only one board.
     */
    private void pauseGame() {
        PlayerController playerController = PlayerController.getInstance();
        if (playerController.gameState != PlayerController.GameState.PAUSED) {

            // Controller pause, sound, pause board, stage pause, then the analytics event, in that
            // order.
            playerController.pause();
            SoundManager.getInstance().playSound("audio/pause.mp3", 1.0f);
            showBoard(BoardStage.BOARD_TYPE.BOARD_PAUSE);
            playerController.stage.pauseStage();
            AssetLocator.getInstance().logEvent(AdEvent.PAUSE);
        }

    }

    /**
     * Only acts once a tutorial has been shown; it clears the step and gives all movement back
     * through unlockTouchpad.
     */
    private void resetTutorial() {
        if (tutorial != null) {
            tutorMode = 0;
            tutorial.setMode(tutorMode);
            unlockTouchpad();
        }
    }

    /**
     * A fixed 800x480 world, centred so (0, 0) is the bottom-left corner, stretched over the whole
     * window; the aspect ratio is not preserved on screens of other shapes.
     */
    private void setupCamera() {

        camera = new OrthographicCamera(800, 480);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();

        setViewport(new ScalingViewport(Scaling.stretch,
                800, 480, camera));
        getViewport().setScreenX(0);
        getViewport().setScreenY(0);
        getViewport().setScreenWidth(Gdx.graphics.getWidth());
        getViewport().setScreenHeight(Gdx.graphics.getHeight());

    }

    /**
     * Order of addActor calls sets drawing order, later actors on top; it expects loadHUDTiledMap
     * to have built the buttons, icons and digits first.
     */
    private void showHUD() {
        clear();
        burgerItem = new ItemIcon(ItemIcon.ItemType.burger);
        // Item icons sit in a column at x = 0; the same y values are reused as purchase dialog
        // layouts in the listeners.
        burgerItem.setPosition(0, 336);
        burgerItem.setName("burgerItem");

        burgerItem.addListener(burgerItemListener);
        ballItem = new ItemIcon(ItemIcon.ItemType.ball);
        ballItem.setPosition(0, 278);
        ballItem.setName("baseBallItem");

        ballItem.addListener(baseballItemListener);
        colaItem = new ItemIcon(ItemIcon.ItemType.cola);
        colaItem.setPosition(0, 217);
        colaItem.setName("coleItem");

        colaItem.addListener(coleItemListener);
        speedbootsItem = new ItemIcon(ItemIcon.ItemType.speedboots);
        speedbootsItem.setPosition(0, 162);
        speedbootsItem.setName("speedbootsItem");

        speedbootsItem.addListener(bootsItemListener);
        progressBar = new ProgressBar();
        addActor(progressBar);

        lrButton = new ControlPad();
        lrButton.setName("LRBtn");
        lrButton.setPosition(50f, 20f);
        lrButton.setScale(1.2f);
        lrButton.addListener(lrBtnListener);
        addActor(lrButton);
        addActor(burgerItem);
        addActor(colaItem);
        addActor(ballItem);
        addActor(speedbootsItem);
        // Fire is always added; act() then hides it while the player is not powered.
        addActor(fireButton);
        if (jumpButtonEnabled) {
            addActor(jumpButton);
        }
        addActor(lifeLabel);
        addActor(coinsIcon);
        addActor(multipleIcon);
        for (TextureGroup digit : coinsDigits) {
            addActor(digit);
        }
        addActor(timerIcon);
        for (TextureGroup digit : timeDigits) {
            addActor(digit);
        }

        addActor(pauseButton);


    }

    /**
     * Splits the coin count into three digits, e.g. 345 gives 3, 4, 5 and 7 gives 0, 0, 7; a count
     * of 1234 gives a hundreds value of 12.
     */
    private void updateScreenCoins() {
        int remainder = PlayerController.getInstance().coins;
        int hundreds = remainder / 100;
        remainder = remainder % 100;
        int tens = remainder / 10;
        remainder = remainder % 10;
        int units = remainder;
        updateScreenDigit(coinsDigits, hundreds, tens, units);

    }

    /**
     * Each value is used directly as an index into the number region array, so group.get(0) shows
     * a, get(1) shows b and get(2) shows c.
     */
    private void updateScreenDigit(Array<TextureGroup> group, int a, int b, int c) {

        group.get(0).setRegion(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray)
                .get(a));
        group.get(1).setRegion(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray)
                .get(b));
        group.get(2).setRegion(NewAssetsManager.getInstance().getTextureRegionArray(TexturePath.hud2NumberArray)
                .get(c));

    }

    @Override
    public void act(float delta) {
        // Children act first, then the HUD reads the controller's state for this frame.
        super.act(delta);
        PlayerController playerController = PlayerController.getInstance();

        if (!playerController.isPowered()) {
            fireButton.setVisible(false);
        } else {
            fireButton.setVisible(true);
        }

        // Only one of three branches runs per frame: dying, completing, or normal play where coin
        // digits are refreshed.
        boolean died = playerController.gameState == PlayerController.GameState.DYING;

        if (died) {
            // First dying frame: either a debug build with at least one life continues at once
            // without a gem, or the revive dialog opens and the countdown is held.
            if (reviveDialog == null) {

                PlayerManager pm = PlayerManager.getInstance();
                if (BuildConfig.DEBUG && (!(pm.data.life < 1))) {
                    // With the camera locked the debug path continues the game without calling
                    // revive.
                    if (!PlayerController.getInstance().lockCamera) {
                        pm.revive();
                    }
                    ((GameScreen) screen).continueGame(false);
                } else {
                    reviveDialog = (ReviveDialog) screen.createStageAt(ReviveDialog.class,
                            new Vector2(10, 450));
                    reviveDialog.install();
                    timeCountdown.pauseMe();
                }

            } else if (screen.getActiveDialog() != reviveDialog) {
                timeCountdown.resumeMe();
                if (reviveDialog.getResult() == DialogStage.RESULT.NO) {
                    PlayerController.getInstance().pause();
                    showBoard(BoardStage.BOARD_TYPE.BOARD_TRYAGAIN);
                    AssetLocator.getInstance().showInterstitial(false, null, 0);

                } else if (reviveDialog.getResult() == DialogStage.RESULT.YES) {
                    Gdx.app.log("HUD", "revive max!");
                    // A dialog value of 2 means the revive is paid with a gem; any other value
                    // continues without one.
                    boolean useGem = reviveDialog.getValue() == 2;
                    ((GameScreen) screen).continueGame(useGem);
                }
            }
        } else if (playerController.gameState == PlayerController.GameState.COMPLETING) {

            // Level done: play pauses, the completion board opens and an interstitial is
            // requested.
            PlayerController.getInstance().pause();
            showBoard(BoardStage.BOARD_TYPE.BOARD_COMPLETE);
            AssetLocator.getInstance().showInterstitial(false, null, 0);

        } else {
            updateScreenCoins();
        }


    }

    /**
     * Spawns a 25.6-unit coin at (x, y) that flies to the HUD coin icon in 0.3 s and then removes
     * itself; from (400, 300) with the icon at (600, 440) it moves by (200, 120) and ends 20 below
     * the icon.
     */
    public void addCoinAnimation(float x, float y) {

        TextureGroup coins = new TextureGroup(NewAssetsManager.getInstance().getTextureRegion(TexturePath.HudcoinsGet), "Coins",
                x,
                y,
                25.6f,
                25.6f);
        // Centred origin so any scaling or rotation turns around the coin's middle.
        coins.setOrigin(coins.getWidth() * 0.5f, coins.getHeight() * 0.5f);

        coins.addAction(Actions.sequence(Actions.moveBy(coinsIcon.getX() - x,
                        coinsIcon.getY() - y - 20, 0.3f)
                , Actions.action(RemoveActorAction.class)));
        addActor(coins);


    }

    @Override
    public void dispose() {
        System.out.println("HUD stage dispose");
    }

    /**
     * Takes the button off the stage and records the choice so a rebuilt HUD leaves it out too.
     */
    public void disableJumpButton() {
        jumpButtonEnabled = false;
        jumpButton.remove();
    }

    /**
     * Adds the button back; this is also how tutorial step 3 brings jump back into view.
     */
    public void enableJumpButton() {
        jumpButtonEnabled = true;
        addActor(jumpButton);
    }

    /**
     * Keyboard mapping for desktop play: S, W, A, D for directions, K jump, L run, J axe, Back
     * pauses; returns false so the key stays unconsumed for other input handlers.
     */
    @Override
    public boolean keyDown(int keycode) {

        PlayerController p = PlayerController.getInstance();
        switch (keycode) {
            case Input.Keys.S:

                p.stage.downPressed();
                break;
            case Input.Keys.W:
                p.stage.upPressed();
                break;
            case Input.Keys.A:
                p.stage.leftPressed();
                break;
            case Input.Keys.D:
                p.stage.rightPressed();
                break;
            case Input.Keys.K:
                p.stage.jumpPressed();
                break;
            case Input.Keys.L:
                p.stage.runPressed();
                break;
            case Input.Keys.J:
                p.spawnAxe();
                break;
            case Input.Keys.BACK:
                pauseGame();
                break;
        }
        return false;
    }

    public void releaseButtons() {

    }

    /**
     * Releases mirror keyDown, except C starts a shake on release and J has no release action.
     */
    @Override
    public boolean keyUp(int keycode) {
        PlayerController p = PlayerController.getInstance();
        switch (keycode) {
            case Input.Keys.S:
                p.stage.downReleased();
                break;
            case Input.Keys.W:
                p.stage.upReleased();
                break;
            case Input.Keys.A:
                p.stage.leftReleased();
                break;
            case Input.Keys.D:
                p.stage.rightReleased();
                break;
            case Input.Keys.L:
                p.stage.runReleased();
                break;
            case Input.Keys.C:
                p.startShake();
                break;
            case Input.Keys.K:
                p.stage.jumpReleased();
                break;
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * Starts tutorial step mode: all movement is locked, then only the action the step teaches is
     * re-enabled.
     */
    public void waitForAction(int mode) {

        lockTouchpad();
        tutorMode = mode;
        // The tutorial actor is created and added once and reused for later steps.
        if (tutorial == null) {
            tutorial = new Tutorial();
            addActor(tutorial);
        }
        tutorial.setMode(mode);
        // Not touchable, so touches pass through the tutorial overlay to the buttons underneath.
        tutorial.setTouchable(Touchable.disabled);
        switch (tutorMode) {
            case 1:
                enableRightMove();
                return;
            case 2:
                enableLeftMove();
                return;
            case 3:
                enableJumpButton();
                return;
            case 4:
                enableDownMove();
                return;
            case 5:
                // Mode 5 is kept only while the player reports powered. Otherwise it falls through to
                // the invalid branch and the tutorial resets.
                if (PlayerController.getInstance().isPowered()) return;
                break;
            case 6:
                enableDownMove();
                return;
            default:
                break;
        }
        // Any mode outside 1 to 6, and mode 5 without power, is reported and reset to 0.
        System.out.println("invalid tutorial mode = " + mode);
        resetTutorial();


    }

    /**
     * Order matters: the map must load before showHUD adds its actors, and before the countdown,
     * whose constructor writes into timeDigits.
     */
    public void setup() {

        PlayerController playerController = PlayerController.getInstance();
        setupCamera();
        loadHUDTiledMap();
        showHUD();
        // The countdown starts from the controller's time scale and is scheduled on the
        // controller, which drives when run() is called.
        timeCountdown = new TimeCountdown(playerController.getTimeScale());
        playerController.schedule(timeCountdown);

    }

    /**
     * Configures, installs and shows the GameScreen's board stage; only the try-again board logs
     * the current level index.
     */
    protected void showBoard(BoardStage.BOARD_TYPE type) {
        BoardStage boardStage = ((GameScreen) getScreen()).boardStage;
        boardStage.configBoard(type);
        boardStage.install();
        boardStage.toggleBoard(true);
        if (type == BoardStage.BOARD_TYPE.BOARD_TRYAGAIN)
            AssetLocator.getInstance().logEvent(PlayerController.getInstance().getLevelIndex());
    }

    public void disableDownMove() {
    }

    public void disableLeftMove() {
    }

    public void disableLeftPressFinger() {
        lrButton.leftPressed = false;

    }

    public void enableLeftMove() {
    }

    /**
     * Restarts the left finger hint animation by resetting animTimer to 0, with fixed pad-local
     * positions and speed.
     */
    public void enableLeftPressFinger() {
        lrButton.leftPressed = true;
        lrButton.fingerPosition.set(80f, -100f);
        lrButton.fingerVelocity.set(0f, 2.0f);
        lrButton.touchPosition.set(75f, -200f);
        lrButton.animTimer = 0f;
    }

    public void disablePauseButton() {
        pauseButton.remove();
    }

    public void enablePauseButton() {
        this.addActor(pauseButton);
    }

    public void disableRightMove() {
    }

    public void disableRightPressFinger() {
        lrButton.rightPressed = false;
    }

    public void disableUpMove() {
    }

    public void enableDownMove() {
    }

    public void enableRightMove() {
    }

    /**
     * Same as the left hint but placed at x 225 and moving slower, 1.2 instead of 2.0.
     */
    public void enableRightPressFinger() {
        lrButton.rightPressed = true;
        lrButton.fingerPosition.set(225f, -100f);
        lrButton.fingerVelocity.set(0f, 1.2f);
        lrButton.touchPosition.set(220f, -200f);
        lrButton.animTimer = 0f;
    }

    public void enableUpMove() {
    }

    /**
     * Returns the bar's progress field as it stands, with no scaling.
     */
    public float getLevelProgressPercentage() {
        return progressBar.progress;
    }

    public void lockTouchpad() {

        disableLeftMove();
        disableRightMove();
        disableUpMove();
        disableDownMove();
    }

    /**
     * Clears coins, shows 000 for coins and time, reloads the countdown, and clears the revive
     * dialog so the next death opens a new one.
     */
    public void reset() {
        PlayerController playerController = PlayerController.getInstance();
        playerController.coins = 0;
        updateScreenCoins();
        // Time shows 0, 0, 0 until the countdown's next run draws the reloaded value.
        updateScreenDigit(timeDigits, 0, 0, 0);
        timeCountdown.setSeconds(playerController.getTimeScale());
        reviveDialog = null;
        tutorMode = 0;
    }

    public void unlockTouchpad() {
        enableLeftMove();
        enableRightMove();
        enableUpMove();
        enableDownMove();
    }

    /**
     * Holds the remaining time as three digits and ticks the last one down by one per run, writing
     * all three to the time digits each time.
     */
    class TimeCountdown extends ScheduledTask {
        private boolean pause;
        private int sec;
        private int deci_sec;
        private int centi_sec;

        /**
         * The display starts at digits 1, 2, 0 whatever i is; the first unpaused run overwrites
         * it.
         */
        public TimeCountdown(int i) {
            setSeconds(i);
            updateScreenDigit(timeDigits, 1, 2, 0);
            prefix = "TimeCountdown";
        }

        /**
         * Splits i into three digits: 345 gives sec 3, deci_sec 4, centi_sec 5.
         */
        private void setSeconds(int i) {
            sec = i / 100;
            i %= 100;
            deci_sec = i / 10;
            i %= 10;
            centi_sec = i;
        }

        /**
         * While paused, run() changes nothing and leaves the display as it is.
         */
        public void pauseMe() {
            pause = true;
        }

        public void resumeMe() {
            pause = false;
        }

        @Override
        public void run() {


            if (!pause) {
                // At 0, 0, 0 the controller is flagged paused and set to DYING, which act() then
                // handles like any other death.
                if (sec == 0 && deci_sec == 0 && centi_sec == 0) {

                    PlayerController playerController = PlayerController.getInstance();
                    playerController.paused = true;

                    playerController.gameState = PlayerController.GameState.DYING;

                } else {
                    // Borrowing from the left: 1, 0, 0 becomes 0, 9, 9 and 0, 3, 0 becomes 0, 2,
                    // 9.
                    if (centi_sec == 0) {
                        centi_sec = 9;

                        if (deci_sec == 0) {
                            deci_sec = 9;
                            sec--;
                        } else {
                            deci_sec--;
                        }
                    } else {
                        centi_sec--;
                    }

                }
                // Redrawn on every unpaused run, including the run that reaches zero.
                updateScreenDigit(timeDigits, sec, deci_sec, centi_sec);
            }
        }
    }


}
