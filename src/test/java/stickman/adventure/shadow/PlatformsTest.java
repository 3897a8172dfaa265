/*
 * Checks the moving and decorative actors of levels 2, 4 and 5 through helpers from EnemiesTest:
 * start opens a level, place puts the player, pc gives the controller, find fetches an actor of a
 * class and get reads a named field. Each test places the player near one actor, advances play and
 * reads the actor's rotation, rectangle or fields. Rectangles are in pixels and the player body is
 * in tiles, 32 px to a tile.
 */
package stickman.adventure.shadow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stickman.adventure.shadow.actor.BasculeBridge;
import stickman.adventure.shadow.actor.GiantRock;
import stickman.adventure.shadow.actor.GuideBoard;
import stickman.adventure.shadow.actor.JointBrick;
import stickman.adventure.shadow.actor.Leaf;
import stickman.adventure.shadow.actor.Lift;
import stickman.adventure.shadow.actor.Swamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stickman.adventure.shadow.EnemiesTest.find;
import static stickman.adventure.shadow.EnemiesTest.get;
import static stickman.adventure.shadow.EnemiesTest.pc;
import static stickman.adventure.shadow.EnemiesTest.place;
import static stickman.adventure.shadow.EnemiesTest.start;

/** Springs, moving platforms, the guide board and decoration of levels 2, 4 and 5. */
@RunWith(RobolectricTestRunner.class)
public class PlatformsTest {

    /** Spring: a player landing on it is thrown up far higher than a jump. */
    @Test
    public void springThrowsPlayerUp() {
        GameHarness game = start(2);
        // Dropped on the spring at x 21.5 from y 4.5, the player is tracked for 45 frames of 1/30
        // s, 1.5 s in all, and his highest y must pass 10.
        place(21.5f, 4.5f, 0f);
        float top = 0f;
        for (int i = 0; i < 45; i++) {
            game.frames(1, 1 / 30f);
            top = Math.max(top, pc().body.getY());
        }
        assertTrue("top " + top, top > 10f);
    }

    /** Lifts: one rides left and right within its Range carrying the player, one goes up and down; each wakes near the camera. */
    @Test
    public void liftsMoveWithinRange() {
        GameHarness game = start(5);
        Lift across = null, upDown = null;
        // Stage order decides the roles: the first Lift found rides across, and any later one goes
        // up and down.
        for (Actor a : pc().stage.getActors()) {
            if (a instanceof Lift && across == null) across = (Lift) a;
            else if (a instanceof Lift) upDown = (Lift) a;
        }
        // The vertical lift stays inactive until the player at x 25 brings the camera near it.
        assertFalse(upDown.active);
        place(25f, 2.8f, 0f);
        float minX = 99f, maxX = 0f, minY = 99f, maxY = 0f, playerX = 0f;
        for (int i = 0; i < 240; i++) {
            game.frames(1, 1 / 30f);
            // Dividing the pixel rectangles by 32 and adding 1.5 or 0.25 gives tile positions.
            // Over 240 frames, 8 s, the sweep must read 22 to 28 across and 2.25 to 8.25 up.
            float x = across.getRect().x / 32f + 1.5f, y = upDown.getRect().y / 32f + 0.25f;
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
            // After 30 frames, 1 s, the player riding the lift has been carried from 25 to about
            // 27.
            if (i == 29) playerX = pc().body.getX();
        }
        assertEquals(22f, minX, 0.2f);
        assertEquals(28f, maxX, 0.2f);
        assertEquals(27f, playerX, 0.3f);
        assertTrue(upDown.active);
        assertEquals(2.25f, minY, 0.2f);
        assertEquals(8.25f, maxY, 0.2f);
        assertFalse(pc().isFallen());
    }

    /**
     * Joint brick (Loop): the cross rests WaitTicks updates, then turns on at its AngularVelocity.
     * Its first try turns it back from its lower limit 0, so it rests twice before turning.
     */
    @Test
    public void jointBrickTurnsAfterWait() {
        GameHarness game = start(2);
        JointBrick cross = find(JointBrick.class);
        place(70f, 2.8f, 0f);
        // After 3.5 s the cross is active but still at 0 degrees, resting twice. One second later
        // it has turned, and one more second adds about 90 degrees.
        game.play(3.5f);
        assertTrue(cross.active);
        assertEquals(0f, cross.getRotation(), 0f);
        game.play(1f);
        float angle = cross.getRotation();
        assertTrue(angle > 0f);
        game.play(1f);
        assertEquals(angle + 90f, cross.getRotation(), 5f);
    }

    /** Bascule bridge: upright until the camera reaches it, then lowered flat in 1.5 s; the player can cross it. */
    @Test
    public void basculeBridgeLowers() {
        GameHarness game = start(2);
        BasculeBridge bridge = find(BasculeBridge.class);
        assertFalse(bridge.active);
        place(80f, 2.8f, 0f);
        // 0.3 s after the camera reaches it the bridge is still above 60 degrees; 1.5 s more lays
        // it exactly flat.
        game.play(0.3f);
        assertTrue(bridge.getRotation() > 60f);
        game.play(1.5f);
        assertEquals(0f, bridge.getRotation(), 0f);
        // At x 86, on the lowered bridge, the player holds y 2.7 instead of falling.
        place(86f, 2.8f, 0f);
        game.play(1f);
        assertEquals(2.7f, pc().body.getY(), 0.1f);
    }

    /** Giant rock: moves Distance tiles along its Direction at its Speed, waits WaitTime, and comes back. */
    @Test
    public void giantRockShuttles() {
        GameHarness game = start(2);
        GiantRock rock = find(GiantRock.class);
        place(59f, 2.8f, 0f);
        // At 2 s the rock is at 62 * 32 = 1984 px and has carried the player to x 63. It still
        // waits there 0.8 s later, and 2.2 s on it is back at 58 * 32 = 1856 px, with the player
        // never fallen.
        game.play(2f);
        assertEquals(62f * 32f, rock.getRect().x, 8f);
        assertEquals(63f, pc().body.getX(), 0.3f);
        game.play(0.8f);
        assertEquals(62f * 32f, rock.getRect().x, 8f);
        game.play(2.2f);
        assertEquals(58f * 32f, rock.getRect().x, 8f);
        assertFalse(pc().isFallen());
    }

    /** Guide board: shows while the player stands at it, fades once he leaves. */
    @Test
    public void guideBoardShowsAndFades() {
        GameHarness game = start(2);
        GuideBoard board = find(GuideBoard.class);
        assertFalse(board.active);
        // At x 12.5 the board turns active and is not fading. After moving to x 8, 0.3 s is enough
        // for fadeoutAlpha to drop under 0.5.
        place(12.5f, 2.8f, 0f);
        game.play(0.3f);
        assertTrue(board.active);
        assertFalse((Boolean) get(board, "isFadeout"));
        place(8f, 2.8f, 0f);
        game.play(0.3f);
        assertTrue((Boolean) get(board, "isFadeout"));
        assertTrue((Float) get(board, "fadeoutAlpha") < 0.5f);
    }

    /** Leaves: they drift down and fade out between 120 and 240 px, going back to their generator. */
    @Test
    public void leavesFadeAndReturn() {
        GameHarness game = start(4);
        // After 20 s of leaves drifting and being recycled, every leaf still present must be above
        // 80 px.
        game.play(20f);
        int leaves = 0;
        for (Actor a : pc().stage.getActors()) {
            if (!(a instanceof Leaf)) continue;
            leaves++;
            com.badlogic.gdx.math.Rectangle r = get(a, "screenRectangle");
            assertTrue("leaf at " + r.y, r.y > 80f);
            // a fading leaf leaves the batch's colour as it found it
            Batch batch = pc().stage.getBatch();
            batch.begin();
            batch.setColor(Color.WHITE);
            // Drawing at alpha 0.5 runs the fading draw, and the batch colour must still be WHITE
            // afterwards.
            a.getColor().a = 0.5f;
            a.draw(batch, 1f);
            assertEquals(Color.WHITE, batch.getColor());
            batch.end();
        }
        assertTrue(leaves > 0);
    }

    /** Swamp: something falling in splashes where it falls; the player drowns. */
    @Test
    public void swampSplashes() {
        GameHarness game = start(2);
        Swamp swamp = find(Swamp.class);
        // Placed at x 77, y 4 over the swamp, within 0.6 s the player has fallen in and set a
        // splash at 77 * 32 - 36 = 2428 px, to within 8. Two seconds later the splash has ended.
        place(77f, 4f, 0f);
        game.play(0.6f);
        assertTrue((Boolean) get(swamp, "waterdrop"));
        assertEquals(77f * 32f - 36f, (Float) get(swamp, "waterdropPosition"), 8f);
        assertTrue(pc().isFallen());
        game.play(2f);
        assertFalse((Boolean) get(swamp, "waterdrop"));
    }
}
