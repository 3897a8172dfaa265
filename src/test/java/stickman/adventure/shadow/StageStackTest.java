/*
 * Tests the stack of stages the game screen keeps: what back pops, and how the stage pushed on top
 * affects the one below. A full-screen stage hides the map below it, which stops the map's music,
 * stops its drawing and takes it out of input. A transparent dialog leaves the map playing and
 * drawn. Each test boots through GameHarness and runs 30 frames so the world map is on top. It
 * then pushes stages by tapping named buttons, or by pushing its own StackStage. A Probe actor
 * counts draws and touches, so a test can see whether the stage holding it is still rendered or
 * receives taps.
 */
package stickman.adventure.shadow;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.stage.RateStage;
import stickman.adventure.shadow.stage.SettingStage;
import stickman.adventure.shadow.stage.StackStage;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StageStackTest {

    /** Counts how often it is drawn and how often it is touched. */
    private static final class Probe extends Actor {
        /**
         * Both counters start at zero and are only compared with earlier readings or with zero,
         * never with an absolute draw count.
         */
        int draws, touches;

        Probe() {
            // The bounds cover the whole 800x480 area, so a hit test anywhere in it lands on the
            // probe when the probe is touchable.
            setBounds(0, 0, 800, 480);
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    touches++;
                    // Returning true marks the touchDown as handled, so one tap counts once and is
                    // not passed on to actors below the probe.
                    return true;
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            draws++;
        }
    }

    private static void tapButton(GameHarness game, String name) {
        // The actor is looked up by name on whatever stage is currently on top, so the button must
        // belong to that stage.
        game.tapActor(game.top(), name);
    }

    /**
     * Back pops the top stage. A full-screen stage hides the map below (its music stops) and popping
     * it shows the map again (the music restarts); a transparent dialog neither hides the map nor
     * restarts its music when it closes.
     */
    @Test
    public void backPopsTopWithBeHiddenAndShowMe() {
        GameHarness game = GameHarness.start().frames(30);
        StackStage map = game.top();
        Music music = SoundManager.getInstance().music;
        assertNotNull(music);
        tapButton(game, "setting");
        StackStage settings = game.top();
        assertTrue(settings instanceof SettingStage);
        assertNull("beHidden stops the map's music", SoundManager.getInstance().music);
        settings.back();
        assertSame(map, game.top());
        assertNotNull("showMe plays it again", SoundManager.getInstance().music);
        // The reference is read again after showMe, because the earlier check only says some Music
        // exists, not which one; the rate dialog must then keep this exact object.
        music = SoundManager.getInstance().music;
        tapButton(game, "RateButton");
        assertTrue(game.top() instanceof RateStage);
        assertSame(music, SoundManager.getInstance().music);
        game.top().back();
        assertSame(map, game.top());
        assertSame(music, SoundManager.getInstance().music);
    }

    /** A transparent dialog keeps the map below acting and drawn; a full-screen stage does not. */
    @Test
    public void transparentDialogKeepsMapDrawnBelow() {
        GameHarness game = GameHarness.start().frames(30);
        Probe probe = new Probe();
        // The probe covers the whole map and sits above the buttons, so it is made untouchable;
        // otherwise it would swallow the tap meant for RateButton. Only its draw count is used
        // here.
        probe.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        game.top().addActor(probe);
        tapButton(game, "RateButton");
        assertTrue(game.top() instanceof RateStage);
        int draws = probe.draws;
        game.frames(3);
        // Three frames with the rate dialog on top give exactly three more draws, so the map below
        // is still drawn once per frame.
        assertEquals(draws + 3, probe.draws);
        game.top().back();
        // The rate dialog is closed first, so settings is pushed directly over the map.
        tapButton(game, "setting");
        draws = probe.draws;
        game.frames(3);
        // An unchanged count means the full-screen settings stage stops the map below it from
        // being drawn at all.
        assertEquals(draws, probe.draws);
    }

    /**
     * A stage without SS_HANDLE_INPUT gets no input: over the map, a transparent one lets the tap
     * through to the map; a full-screen one takes the map out of input too.
     */
    @Test
    public void stageWithoutInputHandlerGetsNone() {
        GameHarness game = GameHarness.start().frames(30);
        StackStage map = game.top();
        Actor rate = map.getRoot().findActor("RateButton");
        // The point (10, 10) inside the button is converted to stage coordinates, so the later
        // taps land on RateButton.
        com.badlogic.gdx.math.Vector2 at = rate.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(10, 10));
        // The stage gets only SS_TRANSPARENT and not SS_HANDLE_INPUT, so it must receive no input
        // even though its probe covers the screen.
        StackStage glass = new StackStage().setAttribute(StackStage.SS_TRANSPARENT);
        Probe probe = new Probe();
        glass.addActor(probe);
        game.screen().pushStage(glass);
        game.tapStage(map, at.x, at.y);
        assertEquals(0, probe.touches);
        assertTrue("the map got the tap", game.top() instanceof RateStage);
        game.top().back();
        // The rate dialog is popped before the glass, so the map is on top again before the cover
        // is pushed.
        glass.back();
        StackStage cover = new StackStage();
        Probe coverProbe = new Probe();
        cover.addActor(coverProbe);
        game.screen().pushStage(cover);
        // The tap is aimed at the map's RateButton again. This time the opaque cover must keep the
        // map from opening the rate dialog.
        game.tapStage(map, at.x, at.y);
        assertEquals(0, coverProbe.touches);
        // Cover is still on top, so neither the cover's probe nor the map's button reacted to the
        // tap.
        assertSame(cover, game.top());
    }
}
