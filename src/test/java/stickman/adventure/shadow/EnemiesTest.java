/*
 * Drives the enemies, traps and projectiles of levels 2 to 5 through a running game, and checks
 * them by what ends up on the stage. Each test starts a level through GameHarness. It then moves
 * the player body directly with place, advances time with frames or play, and reads actor fields
 * by reflection through get. Every helper reaches the player and the stage through the
 * PlayerController singleton, so place, find and stomp only work after a level has been started.
 * Several tests raise invincibleTimer first, so that touching an enemy does not knock the player
 * down in the middle of a check.
 */
package stickman.adventure.shadow;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stickman.adventure.shadow.actor.Cactus;
import stickman.adventure.shadow.actor.Cannon;
import stickman.adventure.shadow.actor.CloudPig;
import stickman.adventure.shadow.actor.FlySnail;
import stickman.adventure.shadow.actor.Hornet;
import stickman.adventure.shadow.actor.PipeSensor;
import stickman.adventure.shadow.actor.PipeSymbol;
import stickman.adventure.shadow.actor.Skeleton;
import stickman.adventure.shadow.actor.Snake;
import stickman.adventure.shadow.actor.Spider;
import stickman.adventure.shadow.actor.SpiderKing;
import stickman.adventure.shadow.actor.SpineWorm;
import stickman.adventure.shadow.actor.projectile.Boomerang;
import stickman.adventure.shadow.actor.projectile.CannonBullet;
import stickman.adventure.shadow.actor.projectile.FlyAxe;
import stickman.adventure.shadow.actor.projectile.Hammer;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.world.BrickBody;
import stickman.adventure.shadow.world.SpiderKingBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Enemies, traps and projectiles of levels 2-5, played through the level stage. */
@RunWith(RobolectricTestRunner.class)
public class EnemiesTest {
    /**
     * Set by level before each test's first step. stomp, await and span draw frames through it, so
     * they need level to have run.
     */
    private GameHarness game;

    static PlayerController pc() {
        // Every helper goes through this instance. GameHarness nulls the static fields of
        // PlayerController's own type before each start.
        return PlayerController.getInstance();
    }

    private void level(int n) {
        game = start(n);
    }

    /** Starts the game and plays level n. */
    static GameHarness start(int n) {
        // The frames before startLevel let the launcher settle. The frames after it let the
        // level's actors be added, so find, which scans the stage, has something to see.
        GameHarness game = GameHarness.start().frames(3);
        game.screen().startLevel(n);
        return game.frames(3);
    }

    /** Puts the player's centre at (x, y) wu moving at vy, with the camera on it. */
    static void place(float x, float y, float vy) {
        pc().body.getBody().setTransform(x, y, 0f);
        // Horizontal velocity is always cleared; only the vertical speed is chosen by the caller.
        pc().body.getBody().setLinearVelocity(0f, vy);
        pc().centerCamera();
    }

    /** Drops the player onto the top of a body from just above it. */
    private void stomp(BrickBody enemy) {
        // The top of the body is its centre y plus half its height, and the player starts 1.1 wu
        // above that while falling at 3 wu/s. For a body 1 wu high at y 2, the player starts at 2
        // + 0.5 + 1.1 = 3.6 wu, and 0.3 s of play follows for the landing.
        place(enemy.getX(), enemy.getY() + enemy.getHeight() * 0.5f + 1.1f, -3f);
        game.play(0.3f);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        // The walk goes from the runtime class up through its superclasses, because
        // getDeclaredField sees only fields declared on one class.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong T shows up as a ClassCastException at the
                // caller's assignment, not here.
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // The exception is rethrown unchecked so that test methods need not declare it.
                throw new IllegalStateException(e);
            }
        }
        // Reached when no class in the chain declares the name, so a renamed field fails with that
        // name as the message.
        throw new IllegalArgumentException(name);
    }

    static <T extends Actor> T find(Class<T> type) {
        // Returns the first match in stage order, or null when there is none; when several actors
        // share a type, only the earliest added is seen.
        for (Actor a : pc().stage.getActors()) if (type.isInstance(a)) return type.cast(a);
        return null;
    }

    /**
     * Plays until an actor of that type is on the stage: 3 s of game time, or up to millis of
     * wall-clock time in real time (frames of 1/60 s paced by the clock) for spawners timed on it.
     */
    private <T extends Actor> T await(Class<T> type, long millis) throws InterruptedException {
        // The deadline is fixed once. With millis 0 it has already passed, so the loop ends after
        // at most 180 frames of 1/60 s, which is 3 s of game time.
        long end = System.currentTimeMillis() + millis;
        // Stops as soon as the type appears on the stage. Otherwise it goes on while either bound
        // holds: with millis 5000 it draws at least 180 frames and keeps going until 5 s of wall
        // time have passed.
        for (int i = 0; find(type) == null && (i < 180 || System.currentTimeMillis() < end); i++) {
            game.frames(1);
            // Sleeping about one frame's length keeps wall-clock timers in step with the frames
            // drawn. With millis 0 there is no sleep and frames run back to back.
            if (millis > 0) Thread.sleep(16);
        }
        T actor = find(type);
        // Fails here instead of returning null, so callers can use the actor directly.
        assertNotNull("no " + type.getSimpleName(), actor);
        return actor;
    }

    /** Spider king: a stomp takes one of 12 health and starts the defence; a stomp while defending takes none. */
    @Test
    public void spiderKingLosesHealthAndDefends() {
        level(3);
        SpiderKing king = find(SpiderKing.class);
        SpiderKingBody body = get(king, "body");
        // Exact comparisons with delta 0 hold because health moves in whole steps.
        assertEquals(12f, body.health, 0f);
        stomp(body);
        assertEquals(11f, body.health, 0f);
        assertTrue(king.isDefencing());
        // This stomp lands while defenceTime is still running, which is why health stays at 11.
        stomp(body);
        assertEquals(11f, body.health, 0f);
        while (body.defenceTime > 0) game.frames(1);
        assertFalse(king.isDefencing());
        stomp(body);
        assertEquals(10f, body.health, 0f);
        // The player must come through all three stomps standing, so landing on the king from
        // above does not hurt.
        assertFalse(pc().isFallen());
    }

    /** Boss exit: the king falls off the screen, leaves with its group, and a pipe to the boss chest appears. */
    @Test
    public void fallenSpiderKingOpensExitPipe() {
        level(3);
        SpiderKing king = find(SpiderKing.class);
        SpiderKingBody body = get(king, "body");
        // Each round first waits out the defence so that every stomp counts. The limit of 40
        // rounds is well above the 12 needed and bounds the loop if health stops falling.
        for (int i = 0; i < 40 && body.health > 0; i++) {
            while (body.defenceTime > 0) game.frames(1);
            stomp(body);
        }
        assertEquals(0f, body.health, 0f);
        // No exit pipe exists at the moment health reaches zero; it appears only within the 3 s of
        // play that follows.
        assertNull(find(PipeSensor.class));
        game.play(3f);
        assertNull(king.getStage());
        PipeSensor pipe = find(PipeSensor.class);
        assertEquals("map/world2/level_boss_chest.tmx", pipe.get("mapPath"));
        assertEquals("p1", pipe.get("To"));
        assertEquals("RIGHT", pipe.get("Dir"));
        assertNotNull(find(PipeSymbol.class));
        // Walking right from the ledge into it leads to the boss chest, out of its pipe p1.
        place(22.5f, 7.8f, 0f);
        pc().stage.rightPressed();
        game.play(3f);
        // After the move, the stage holds the pipe of the destination map, and its PosTag matches
        // the To value checked above.
        assertEquals("p1", find(PipeSensor.class).get("PosTag"));
    }

    /** Spider: hangs and moves up and down on screen; a stomp makes it spin and drop out. */
    @Test
    public void spiderMovesAndFallsWhenStomped() {
        level(2);
        Spider spider = find(Spider.class);
        BrickBody body = get(spider, "body");
        // The player stands near the spider so that it is on screen. span then samples its screen
        // y over 150 frames of 1/30 s, which is 5 s.
        place(81f, 2.8f, 0f);
        float[] range = span(150, spider::getScreenRectangeY);
        assertTrue(spider.active);
        // More than 150 px of travel shows that it moved rather than hung still, and the message
        // prints the range seen.
        assertTrue("range " + range[0] + ".." + range[1], range[1] - range[0] > 150f);
        stomp(body);
        assertFalse(pc().isFallen());
        game.play(2f);
        assertTrue(spider.getRotation() != 0f);
        // A negative screen y means the spider is below the bottom edge of the screen.
        assertTrue(spider.getScreenRectangeY() < 0f);
    }

    /** Hornet: thrown up from below the screen in its range; stomped it turns upside down; back in the pool below the screen. */
    @Test
    public void hornetLeapsAndIsRecycled() throws InterruptedException {
        level(2);
        // The large invincibleTimer keeps the hornet's leap from knocking the player down while it
        // is awaited and stomped.
        pc().invincibleTimer = 100f;
        place(80.5f, 2.8f, 0f);
        Hornet hornet = await(Hornet.class, 5000);
        float y0 = hornet.getScreenRectangeY();
        // Six frames of 1/30 s, which is 0.2 s, after it appears, a higher screen y means it is
        // rising.
        game.frames(6, 1 / 30f);
        assertTrue(hornet.getScreenRectangeY() > y0);
        BrickBody body = get(hornet, "hornetBody");
        // caught on its way down, below the joint brick and the spider, after a frame away from it
        while (body.getBody().getLinearVelocity().y > 0 || body.getY() > 3.6f) game.frames(1);
        // One frame at y 12 ends any contact the player had, so the next placement starts a fresh
        // touch.
        place(80.5f, 12f, 0f);
        game.frames(1);
        place(body.getX(), body.getY() + 1.0f, 0f);
        // The player gets the hornet's own velocity plus 1 wu/s downward, so it closes in from
        // above even while the hornet falls.
        pc().body.getBody().setLinearVelocity(body.getBody().getLinearVelocity().add(0f, -1f));
        game.frames(3);
        assertTrue(hornet.isFaceDown());
        // Allows up to 120 frames of 1/60 s, which is 2 s, and stops early once getStage is null.
        for (int i = 0; i < 120 && hornet.getStage() != null; i++) game.frames(1);
        assertNull(hornet.getStage());
        // Face-down is cleared by the time the hornet leaves the stage, so a reused hornet starts
        // upright.
        assertFalse(hornet.isFaceDown());
    }

    /** Flying snail: flies in its bounds; stomps take it to moving, then shell; a touch kicks the shell; an axe drops it. */
    @Test
    public void flySnailStates() {
        level(2);
        FlySnail snail = find(FlySnail.class);
        BrickBody body = get(snail, "snailBody");
        place(67f, 2.8f, 0f);
        game.play(0.5f);
        // state compares the text of the enum value, so a renamed constant fails here by its name.
        assertEquals("flying", state(snail));
        // it turns back at its Left bound (64), then is stomped over the ground on its way right
        while (body.getBody().getLinearVelocity().x < 0 || body.getX() < 66f) game.frames(1);
        stomp(body);
        assertEquals("moving", state(snail));
        game.play(1.5f);
        stomp(body);
        assertEquals("shell", state(snail));
        game.play(1f);
        // The player is put 0.8 wu to the left of the shell at ground height, so this is a side
        // touch rather than a stomp.
        place(body.getX() - 0.8f, 2.8f, 0f);
        game.frames(3);
        assertEquals("moving_shell", state(snail));
        assertFalse(pc().isFallen());
        pc().invincibleTimer = 100f;
        FlyAxe axe = new FlyAxe(body.getX() - 2f, body.getY());
        // The axe starts 2 wu to the left and moves 15 wu/s faster than the snail, so the gap
        // closes in about 2 / 15 = 0.13 s. That is what the 8 frames of 1/60 s cover, and the
        // touch comes sooner because both bodies have width.
        axe.body.getBody().setLinearVelocity(body.getBody().getLinearVelocity().x + 15f, 0f);
        game.frames(8);
        assertEquals("falling_shell", state(snail));
        game.play(2f);
        assertEquals("removed", state(snail));
        assertNull(snail.getStage());
    }

    /** The name of an actor's state enum value. */
    /** The lowest and highest value seen over that many frames of 1/30 s. */
    private float[] span(int frames, java.util.function.Supplier<Float> value) {
        // Starting from the widest empty range lets the first sample set both ends. With frames 0,
        // the array comes back with its minimum above its maximum.
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < frames; i++) {
            game.frames(1, 1 / 30f);
            // Each bound calls the supplier separately; both calls read the same frame, so they
            // agree.
            range[0] = Math.min(range[0], value.get());
            range[1] = Math.max(range[1], value.get());
        }
        return range;
    }

    private static String state(Object actor) {
        // The cast to Object picks String.valueOf(Object), so a null state gives the text "null"
        // rather than the char[] overload.
        return String.valueOf((Object) get(actor, "state"));
    }

    /** Cactus: paces between its Left and Right tiles, and touching it hurts the player. */
    @Test
    public void cactusPatrolsAndHurts() {
        level(2);
        Cactus cactus = find(Cactus.class);
        BrickBody body = get(cactus, "body");
        place(38f, 2.8f, 0f);
        // 240 frames of 1/30 s, which is 8 s, must reach both turn points. x is the centre of the
        // body, so 44 and 48 are centre positions, each checked within 0.2 wu.
        float[] range = span(240, body::getX);
        assertEquals(44f, range[0], 0.2f);
        assertEquals(48f, range[1], 0.2f);
        assertFalse(pc().isFallen());
        // Putting the player at the cactus's current x makes the two overlap, and three frames let
        // the contact register.
        place(body.getX(), 2.8f, 0f);
        game.frames(3);
        assertTrue(pc().isFallen());
    }

    /** Spear trap: landing on it hurts the player. */
    @Test
    public void spearHurts() {
        level(2);
        // The player drops from 4.5 wu onto the trap, and 1 s of play covers the fall.
        place(36.5f, 4.5f, 0f);
        game.play(1f);
        assertTrue(pc().isFallen());
    }

    /** Spiny egg: the cloud pig drops an egg while the player is under it; it hatches on landing, walks, and goes back when off screen. */
    @Test
    public void cloudPigDropsSpinyEgg() {
        level(4);
        pc().invincibleTimer = 100f;
        place(56f, 2.8f, 0f);
        // the pig floats over from the left end of its zone; eggs dropped off screen go back at once
        game.play(7f);
        SpineWorm worm = null;
        // Up to 300 frames are drawn. Only a worm whose screen y is above 300 px counts, which is
        // one still high on the screen rather than one already on the ground.
        for (int i = 0; i < 300 && worm == null; i++) {
            game.frames(1);
            for (Actor a : pc().stage.getActors()) {
                if (a instanceof SpineWorm && ((SpineWorm) a).getScreenRectangeY() > 300f) worm = (SpineWorm) a;
            }
        }
        assertEquals("egg", state(worm));
        // 1.5 s of play must be enough for the egg to land and hatch.
        game.play(1.5f);
        assertEquals("worm", state(worm));
        float x0 = worm.getScreenRectangeX();
        game.play(0.5f);
        // A changed screen x after 0.5 s shows that it walks.
        assertTrue(worm.getScreenRectangeX() != x0);
        // an egg landing on a walking worm hatches as well
        BrickBody body = get(worm, "body");
        // A 38 by 38 MapObject at the origin gives a fresh SpineWorm. The calls below link it to
        // the pig, reset it, position it and set its speed before it is added to the stage.
        SpineWorm egg = new SpineWorm(new MapObject(new Vector2(), new Vector2(38f, 38f), "SpineWorm"));
        egg.setGenerator(find(CloudPig.class));
        egg.reset();
        // The egg starts 1.5 wu above the walking worm and moves with it, so it comes down on the
        // worm.
        egg.setInitPosition(new Vector2(body.getX(), body.getY() + 1.5f));
        egg.setMovementSpeed(body.getBody().getLinearVelocity());
        pc().stage.addActor(egg);
        game.play(0.5f);
        assertEquals("worm", state(egg));
        // Moving the player to x 10 takes the camera with it, which leaves the worm off screen.
        place(10f, 2.8f, 0f);
        game.play(0.5f);
        assertNull(worm.getStage());
        Array<SpineWorm> eggs = get(find(CloudPig.class), "eggs");
        // Passing true makes contains compare by identity, so this checks that the very same worm
        // object is back in the pig's eggs array.
        assertTrue(eggs.contains(worm, true));
    }

    /** Snakes: released at the generator toward the player; a stomp kills it and it drops out to the pool. */
    @Test
    public void snakeGoesForPlayerAndDiesWhenStomped() throws InterruptedException {
        level(4);
        pc().invincibleTimer = 100f;
        place(50f, 2.8f, 0f);
        Snake snake = await(Snake.class, 5000);
        // Screen x is in pixels at 32 per wu. The snake's centre must be within 8 px of 60.5 × 32
        // = 1936 px.
        assertEquals(60.5f * 32f, snake.getScreenRectangeX() + snake.getScreenRectangeWidth() / 2, 8f);
        game.play(1f);
        assertTrue(snake.isFaceLeft());
        // After 1 s it must face left and be more than 1 wu to the left of that spot: 59.5 × 32 =
        // 1904 px.
        assertTrue(snake.getScreenRectangeX() < 59.5f * 32f);
        stomp(get(snake, "snakeBody"));
        game.play(1.5f);
        assertNull(snake.getStage());
    }

    /** Skeleton: faces the player and throws a boomerang that comes back, then a hammer that falls out; both go back to its pools. */
    @Test
    public void skeletonThrowsBoomerangThenHammer() throws InterruptedException {
        level(5);
        Skeleton skeleton = find(Skeleton.class);
        place(48f, 2.8f, 0f);
        // With millis 0, only the 180-frame game-time bound applies.
        Boomerang boomerang = await(Boomerang.class, 0);
        assertTrue(skeleton.isFaceLeft());
        float x0 = boomerang.getRect().x, min = x0;
        // Tracks the leftmost x the boomerang reaches until it leaves the stage. More than 64 px,
        // which is 2 wu, of travel to the left shows the throw went toward the player.
        while (boomerang.getStage() != null) {
            game.frames(1, 1 / 30f);
            min = Math.min(min, boomerang.getRect().x);
        }
        assertTrue(x0 - min > 64f);
        Hammer hammer = await(Hammer.class, 0);
        float y0 = hammer.getRect().y, max = y0;
        // Tracks the highest y the hammer reaches; rising more than 16 px before it drops out
        // shows an upward throw.
        while (hammer.getStage() != null) {
            game.frames(1, 1 / 30f);
            max = Math.max(max, hammer.getRect().y);
        }
        assertTrue(max > y0 + 16f);
        // Each pool holds two entries once the projectiles are off the stage, which shows the
        // thrown ones were returned to them.
        assertEquals(2, EnemiesTest.<Array<?>>get(skeleton, "boomerangs").size);
        assertEquals(2, EnemiesTest.<Array<?>>get(skeleton, "hammers").size);
        assertFalse(pc().isFallen());
    }

    /** Cannon: fires from its edge at 65 % height toward the player; the ball passes an invincible player and is recycled off screen. */
    @Test
    public void cannonFiresTowardPlayer() throws InterruptedException {
        level(5);
        pc().invincibleTimer = 100f;
        place(44f, 2.8f, 0f);
        CannonBullet ball = await(CannonBullet.class, 0);
        Cannon cannon = find(Cannon.class);
        float right = cannon.getScreenRectangeX() + cannon.getScreenRectangeWidth();
        // The ball's centre must be within 8 px of the cannon's right edge, and within 1 px of 65
        // % of the cannon's height measured from its bottom.
        assertEquals(right, ball.getRect().x + ball.getRect().width / 2, 8f);
        assertEquals(cannon.getScreenRectangeY() + cannon.getScreenRectangeHeight() * 0.65f, ball.getRect().y + ball.getRect().height / 2, 1f);
        game.play(0.5f);
        // 0.5 s later the ball must be more than 100 px to the right of that edge.
        assertTrue(ball.getRect().x > right + 100f);
        // Allows up to 90 frames of 1/30 s, which is 3 s, for the ball to leave the stage.
        for (int i = 0; i < 90 && ball.getStage() != null; i++) game.frames(1, 1 / 30f);
        assertNull(ball.getStage());
        // The ball must have passed the right edge of the view: camera centre plus 12.5 wu, times
        // 32 px. 12.5 wu is half of the 800 px screen at 32 px per wu.
        assertTrue(ball.getRect().x > (pc().world.focus.position.x + 12.5f) * 32f);
        assertEquals(3, EnemiesTest.<Array<?>>get(cannon, "bullets").size);
        assertFalse(pc().isFallen());
    }

    /** Shot hits: a cannon ball touching the player hurts him, but not while he blinks. */
    @Test
    public void cannonBallHurtsUnlessBlinking() throws InterruptedException {
        level(5);
        // A 2 s blink covers the first ball, so 1 s of play must leave the player standing.
        pc().blinkTimer = 2f;
        place(44f, 2.8f, 0f);
        CannonBullet ball = await(CannonBullet.class, 0);
        game.play(1f);
        assertFalse(pc().isFallen());
        while (ball.getStage() != null) game.frames(1);
        await(CannonBullet.class, 0);
        game.play(1f);
        // By the time the second ball arrives, the blink has ended and its touch knocks the player
        // down.
        assertTrue(pc().isFallen());
    }
}
