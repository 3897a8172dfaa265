/*
 * Keeps a stack of StackStages and routes the libGDX Screen calls to them. pushStage and popStage
 * change the stack, then rebuild one InputMultiplexer from the visible stages, top first. render
 * acts and draws from the topmost non-transparent stage upward. Stages are built by reflection
 * through createStage or createStageAt, attached to this screen, and pushed by their own
 * install(). Popping the last stage exits the app, and dispose frees every managed stage still
 * stacked.
 */
package stickman.adventure.shadow.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import stickman.adventure.shadow.stage.DialogStage;
import stickman.adventure.shadow.stage.StackStage;

/**
 * Screen holding a stack of StackStages. The topmost non-transparent stage and every stage above
 * it act and draw, bottom first; those of them with an input handler get input, top first.
 */
public class StageScreen implements Screen {

    /**
     * Bottom stage at index 0, top at the end.
     */
    private final Array<StackStage> stages = new Array<StackStage>();
    /**
     * One multiplexer reused by every rebuild, so hide() can tell whether it is still the
     * installed processor.
     */
    private final InputMultiplexer input = new InputMultiplexer();

    /**
     * Puts the stage on top. The stage it covers is hidden unless the new one is transparent.
     */
    public void pushStage(StackStage stage) {
        // Read before the add, since peekStage after it would return the new stage itself.
        StackStage covered = peekStage();
        stage.setScreen(this);
        stages.add(stage);
        // The viewport is sized to the current window at once, so a stage pushed after the last
        // resize still gets the right size.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), unplaced(stage));
        if (covered != null && !stage.isTransparent()) {
            covered.beHidden();
        }
        stage.showMe();
        updateInput();
    }

    /**
     * Takes the top stage off and shows the one below it. A managed stage is disposed; popping the
     * last stage leaves the game.
     */
    public void popStage() {
        // Popping an empty stack does nothing.
        if (stages.size == 0) {
            return;
        }
        StackStage top = stages.pop();
        top.beHidden();
        // Disposed first: a world map pushed over another leaves the shared map controller to the
        // one below it.
        if (top.isManaged()) {
            top.dispose();
        }
        StackStage next = peekStage();
        if (next != null) {
            next.showMe();
        }
        updateInput();
        // An empty stack leaves nothing to draw or take input, so the app is closed.
        if (stages.size == 0) {
            Gdx.app.exit();
        }
    }

    /**
     * The top stage, or null when the stack is empty.
     */
    public StackStage peekStage() {
        return stages.size == 0 ? null : stages.peek();
    }

    /**
     * The top stage if it is a dialog, else null.
     */
    public DialogStage getActiveDialog() {
        StackStage top = peekStage();
        return top instanceof DialogStage ? (DialogStage) top : null;
    }

    /**
     * A new stage of the class, from its no-arg constructor or else its (Vector2) one with null.
     * It is attached to this screen; install() pushes it.
     */
    public <T extends StackStage> T createStage(Class<T> type) {
        T stage = newStage(type, false, null);
        stage.setScreen(this);
        return stage;
    }

    /**
     * A new stage of the class, from its (Vector2) constructor or else its no-arg one. It is
     * attached to this screen; install() pushes it.
     */
    public <T extends StackStage> T createStageAt(Class<T> type, Vector2 pos) {
        T stage = newStage(type, true, pos);
        stage.setScreen(this);
        return stage;
    }

    private static <T extends StackStage> T newStage(Class<T> type, boolean withPos, Vector2 pos) {
        // getConstructor finds public constructors only; a missing one gives null here. For
        // BuyGemsStage, which has only a (Vector2) constructor, createStage falls through to it
        // and passes null.
        Constructor<T> posArg = findConstructor(type, Vector2.class);
        Constructor<T> noArg = findConstructor(type);
        try {
            // pos is null for createStage.
            if (posArg != null && (withPos || noArg == null)) {
                return posArg.newInstance(pos);
            }
            if (noArg != null) {
                return noArg.newInstance();
            }
        } catch (InvocationTargetException e) {
            // The constructor's own exception is passed on as the cause, not the reflection
            // wrapper.
            throw new GdxRuntimeException("Cannot create " + type.getName(), e.getCause());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new GdxRuntimeException("Cannot create " + type.getName(), e);
        }
        // Reached only when the class has neither public constructor.
        throw new GdxRuntimeException("No stage constructor in " + type.getName());
    }

    private static <T> Constructor<T> findConstructor(Class<T> type, Class<?>... params) {
        try {
            return type.getConstructor(params);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * A camera still at the origin has not been placed by its stage and is centred on the
     * viewport; one the stage placed (the world map's on Max) stays where it is.
     */
    private static boolean unplaced(StackStage stage) {
        // NewLevelStage places its camera at (400, 240) in its constructor, so it counts as
        // placed.
        return stage.getCamera().position.isZero();
    }

    /**
     * Index of the lowest stage that is drawn: the topmost non-transparent one.
     */
    private int firstVisible() {
        // For a stack of map, level and transparent HUD, the walk starts at 2, steps past the HUD
        // and stops at 1, so the map is skipped. Index 0 is never passed, and an empty stack gives
        // -1, which callers bound with i >= 0.
        int first = stages.size - 1;
        while (first > 0 && stages.get(first).isTransparent()) {
            first--;
        }
        return first;
    }

    private void updateInput() {
        input.clear();
        // Added top first, so the multiplexer offers each event to the top stage before those
        // below, and a stage returning true stops it there.
        for (int i = stages.size - 1, first = firstVisible(); i >= first && i >= 0; i--) {
            StackStage stage = stages.get(i);
            if (stage.hasInputHandler()) {
                input.addProcessor(stage);
            }
        }
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public void show() {
        // The back key is the game's own (pause, close a board, leave the map).
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        updateInput();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Acting may push or pop stages: act a snapshot, then draw what is visible afterwards.
        Array<StackStage> visible = new Array<StackStage>();
        for (int i = firstVisible(); i >= 0 && i < stages.size; i++) {
            visible.add(stages.get(i));
        }
        for (StackStage stage : visible) {
            // A stage popped by an earlier stage's act in this frame is skipped, so a disposed
            // stage is not acted.
            if (stages.contains(stage, true)) {
                stage.act(delta);
            }
        }
        // firstVisible is computed again, so a stage pushed during act is drawn this frame.
        for (int i = firstVisible(); i >= 0 && i < stages.size; i++) {
            stages.get(i).draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Each stage recentres only if its camera is still at the origin, as in pushStage.
        for (StackStage stage : stages) {
            stage.getViewport().update(width, height, unplaced(stage));
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Clears input only if this screen's multiplexer is still installed, leaving another
        // screen's processor in place.
        if (Gdx.input.getInputProcessor() == input) {
            Gdx.input.setInputProcessor(null);
        }
    }

    /**
     * Disposes the managed stages still on the stack.
     */
    @Override
    public void dispose() {
        // Unmanaged stages are left to their owners.
        for (StackStage stage : stages) {
            if (stage.isManaged()) {
                stage.dispose();
            }
        }
        stages.clear();
        input.clear();
    }
}
