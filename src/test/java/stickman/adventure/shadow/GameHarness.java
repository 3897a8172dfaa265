/*
 * Boots the game's Android launcher inside Robolectric and gives tests direct control over frames,
 * input and the player body. The constructor clears leftover singletons and builds the activity.
 * It then puts in a listener that fixes each frame's delta time, and gives AndroidGraphics proxy
 * GL objects so that drawing calls return without a device. frames is the single step used
 * everywhere: it draws a frame and then drains the main looper. The touch and key helpers each
 * draw one frame after dispatching, so their effect is visible to the next assertion.
 */
package stickman.adventure.shadow;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.screen.GameScreen;
import stickman.adventure.shadow.stage.StackStage;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as the device would: AndroidLauncher built by Robolectric, a GPU stand-in in
 * place of the phone's GL (ids handed out, every status query answered 1, nothing drawn), and
 * frames drawn on demand with a chosen frame time. Screen size 800x480.
 */
public final class GameHarness {
    /**
     * Static, so the gdx library is loaded once per JVM; loadNatives is synchronized around it.
     */
    private static boolean nativesLoaded;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    private final GL10 gl10;
    private final Game game;
    /**
     * Read by the replacement listener on every render; frames sets it before drawing.
     */
    private float frameTime;

    private GameHarness() {
        loadNatives();
        // Clearing happens before the activity is built, so nothing from an earlier test is in
        // place during the launch.
        forgetSingletons();
        // Robolectric's media player plays any track as 1 s of nothing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        game = (Game) activity.getApplicationListener();
        // The listener is replaced before the surface is created and before any frame is drawn, so
        // every render goes through it.
        timeFrames();
        // Every GL10 call returns the default answer for its return type, and any String query
        // returns "OpenGL ES 2.0".
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> answer(method.getReturnType(), "OpenGL ES 2.0"));
        graphics.onSurfaceCreated(gl10, null);
        // The proxy GL20 is set after onSurfaceCreated, so it is the one in use when frames start.
        graphics.setGL20(gpu());
        graphics.onSurfaceChanged(gl10, 800, 480);
        frames(2);
    }

    /** Starts the game through AndroidLauncher and draws its first frames. */
    public static GameHarness start() {
        return new GameHarness();
    }

    private static synchronized void loadNatives() {
        // No test reaches the network: the game's clock probes fail at once, as offline.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        // libGDX's own loader is switched off; the gdx library is loaded here only once, guarded
        // by nativesLoaded.
        GdxNativesLoader.disableNativesLoading = true;
        if (!nativesLoaded) {
            new SharedLibraryLoader().load("gdx");
            nativesLoaded = true;
        }
    }

    /** Each test starts the game afresh: the game's singletons outlive a test in Robolectric's class loader. */
    private static void forgetSingletons() {
        String[] names = {"util.AssetLocator", "util.SettingsManager", "util.GameData", "util.PlayerManager",
                "resource.NewAssetsManager", "resource.MapConfig", "resource.WorldMapController", "physics.ActorQueue",
                "physics.PlayerController", "physics.CollisionManager", "manager.SoundManager"};
        try {
            for (String name : names) {
                Class<?> type = Class.forName("stickman.adventure.shadow." + name);
                for (Field field : type.getDeclaredFields()) {
                    // Only static fields whose type is the class itself are nulled; other static
                    // values keep their state.
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing class or an inaccessible field stops the test at its start instead of
            // letting it run on old state.
            throw new IllegalStateException(e);
        }
    }

    private static GL20 gpu() {
        // Ids start at 1 and rise for every gen or create call over this GL's lifetime. 0, which
        // GL treats as no object, is never handed out.
        AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (args != null && args.length > 0 && args[args.length - 1] instanceof IntBuffer) {
                            IntBuffer buffer = (IntBuffer) args[args.length - 1];
                            // For array forms such as glGenTextures(n, buffer), one id is written
                            // at the buffer's position without moving it, even if n is larger than
                            // one.
                            buffer.put(buffer.position(), ids.getAndIncrement());
                            return null;
                        }
                        if (method.getReturnType() == int.class) {
                            // Single forms such as glCreateShader return the id directly.
                            return ids.getAndIncrement();
                        }
                    }
                    // For example, glGetShaderiv writes 1 into the caller's buffer at its
                    // position.
                    if (name.endsWith("iv") && args != null && args[args.length - 1] instanceof IntBuffer) {
                        IntBuffer buffer = (IntBuffer) args[args.length - 1];
                        buffer.put(buffer.position(), 1);
                        return null;
                    }
                    // Everything else, including gen calls that match neither form, falls through
                    // to the default answers.
                    return answer(method.getReturnType(), "");
                });
    }

    /**
     * Returns true for booleans and zero for numbers. Void and object types get null, which the
     * proxy accepts from a void method.
     */
    private static Object answer(Class<?> type, String text) {
        if (type == String.class) return text;
        if (type == boolean.class) return Boolean.TRUE;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return null;
    }

    /** Draws n frames of 1/60 s. */
    public GameHarness frames(int n) {
        return frames(n, 1 / 60f);
    }

    /** Draws n frames, each seen by the game as lasting seconds, and runs what the UI thread has queued. */
    public GameHarness frames(int n, float seconds) {
        // Stored before drawing, so the listener's render sets deltaTime to it on each of the n
        // frames.
        frameTime = seconds;
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame(gl10);
            // Idling the main looper runs whatever was posted to the main thread during that frame
            // before the next one starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /** Draws frames covering the given game time. */
    public GameHarness play(float seconds) {
        // Rounds to frames of 1/30 s with at least one: play(0.3f) draws 9 frames, and play(0.01f)
        // still draws 1.
        return frames(Math.max(1, Math.round(seconds * 30)), 1 / 30f);
    }

    /** The game is run by a listener that gives each frame exactly the chosen frame time, whatever the clock says. */
    private void timeFrames() {
        try {
            // deltaTime is a private field of AndroidGraphics and listener a private field of
            // AndroidApplication, so both are reached by reflection.
            Field delta = AndroidGraphics.class.getDeclaredField("deltaTime");
            delta.setAccessible(true);
            Field listener = AndroidApplication.class.getDeclaredField("listener");
            listener.setAccessible(true);
            // The new listener passes every call on to the game; only render adds a step.
            listener.set(activity, new ApplicationListener() {
                public void create() { game.create(); }
                public void resize(int width, int height) { game.resize(width, height); }
                public void render() {
                    try {
                        // Overwrites the delta that AndroidGraphics measured just before render,
                        // so game code reading Gdx.graphics.getDeltaTime sees frameTime.
                        delta.setFloat(graphics, frameTime);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    game.render();
                }
                public void pause() { game.pause(); }
                public void resume() { game.resume(); }
                public void dispose() { game.dispose(); }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Touch down at screen pixel (x, y), y down from the top as on a phone. */
    public GameHarness down(float x, float y) {
        return touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public GameHarness drag(float x, float y) {
        return touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public GameHarness up(float x, float y) {
        return touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A tap: down, a frame, up, a frame. */
    public GameHarness tap(float x, float y) {
        return down(x, y).up(x, y);
    }

    private GameHarness touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current time; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        // Recycled after dispatch because obtain takes the event from a shared pool.
        event.recycle();
        // Each touch draws one frame, so the input is handled before the next call.
        return frames(1);
    }

    public Game game() {
        return game;
    }

    public GameScreen screen() {
        return (GameScreen) game().getScreen();
    }

    /** The stage on top of the stack. */
    public StackStage top() {
        return screen().peekStage();
    }

    /** Taps the centre of an actor of the top stage, found by name. */
    public GameHarness tapActor(StackStage stage, String name) {
        Actor actor = stage.getRoot().findActor(name);
        if (actor == null) {
            throw new AssertionError("no actor named " + name + " on " + stage.getClass().getSimpleName());
        }
        // The actor's centre, in its own coordinates, is mapped to stage coordinates and then
        // projected to the screen by tapStage.
        com.badlogic.gdx.math.Vector2 p = actor.localToStageCoordinates(
                new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return tapStage(stage, p.x, p.y);
    }

    /** Taps the point (x, y) in a stage's own coordinates, seen by its camera over the whole screen. */
    public GameHarness tapStage(StackStage stage, float x, float y) {
        com.badlogic.gdx.math.Vector3 p = stage.getCamera().project(new com.badlogic.gdx.math.Vector3(x, y, 0));
        // project gives y measured up from the bottom, and 480 minus it turns that into y measured
        // down from the top: a p.y of 100 becomes a tap at y 380.
        return tap(p.x, 480 - p.y);
    }

    /** Taps the world map's play button, drawn centred on its x. */
    public GameHarness tapPlay() {
        StackStage map = top();
        Actor play = map.getRoot().findActor("play button");
        return tapStage(map, play.getX(), play.getY() + play.getHeight() / 2);
    }

    /** Presses (down) or releases a key on the game's view, then draws a frame. */
    public GameHarness key(boolean down, int keyCode) {
        // The key event carries only its action and code; the frame drawn after it lets the game
        // handle the key.
        graphics.getView().dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keyCode));
        return frames(1);
    }

    /** Puts the player's body at rest at (x, y) in world units, then draws two frames. */
    public GameHarness place(float x, float y) {
        // Unlike EnemiesTest.place, this stops all motion and draws frames itself.
        PlayerController.getInstance().body.getBody().setTransform(x, y, 0);
        PlayerController.getInstance().body.getBody().setLinearVelocity(0, 0);
        return frames(2);
    }

    /** What the top stage shows: its class and the names of its actors. */
    public String describeTop() {
        StackStage top = top();
        StringBuilder text = new StringBuilder(top.getClass().getSimpleName()).append(':');
        for (Actor actor : top.getActors()) {
            // Unnamed actors show their class name, so the text lists every actor.
            text.append(' ').append(actor.getName() != null ? actor.getName() : actor.getClass().getSimpleName());
        }
        return text.toString();
    }
}
