/*
 * Checks launch: booting through GameHarness leaves the world map on top. Starting twice in one
 * process leaves only one live thread whose class is nested in MainGame.
 */
package stickman.adventure.shadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stickman.adventure.shadow.resource.WorldMapStage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launch: AndroidLauncher starts the game, MainGame.create() sets GameScreen, and the world map is on top. */
    @Test
    public void launchShowsWorldMap() {
        GameHarness game = GameHarness.start().frames(30);
        // Prints a description of the top stage to the test output, so a failing run shows what
        // was on top instead.
        System.out.println("Top stage: " + game.describeTop());
        assertTrue(game.top() instanceof WorldMapStage);
    }

    /** A second start while the process lives leaves one network-time thread running. */
    @Test
    public void secondStartKeepsOneNetTimeThread() {
        GameHarness.start();
        GameHarness.start();
        // Every live thread is counted whose class is nested in MainGame, for example an anonymous
        // Thread subclass; a second start must not add another.
        long updaters = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getEnclosingClass() == MainGame.class).count();
        assertEquals(1, updaters);
    }
}
