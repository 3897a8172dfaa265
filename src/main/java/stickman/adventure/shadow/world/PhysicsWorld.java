/*
 * Owns the level's single static Box2D world and runs one frame of it. step advances the physics,
 * drains work deferred while the world was locked, calls update on every registered body, then
 * drains again. Bodies join and leave the update list through register and unregister. dispose
 * resets all shared state, including the platform list, before the next level builds a world.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Holder of the level's Box2D world. Bodies may be created or destroyed only outside
 * {@link World#step}, so such work is queued with {@link #post(Runnable)} and run right after it.
 */
public class PhysicsWorld {
    public static World world;

    private static final Array<Runnable> pending = new Array<Runnable>();
    private static final Array<BrickBody> bodies = new Array<BrickBody>();

    /**
     * Steps the world, runs the deferred work, then the per-step hook of every registered body.
     */
    public static void step(float delta) {
        if (world == null) return;
        // The frame time is capped at 1/30 s so one long frame cannot become one huge step; 6 and
        // 2 are the velocity and position iteration counts.
        world.step(Math.min(delta, 1 / 30f), 6, 2);
        runPending();
        for (int i = 0; i < bodies.size; i++) {
            bodies.get(i).update(delta);
        }
        runPending();
    }

    private static void runPending() {
        while (pending.size > 0) {
            // Snapshots and clears the queue before running it. Work may post more work, which
            // lands in the emptied queue and is picked up by the next pass of the loop.
            Runnable[] work = pending.toArray(Runnable.class);
            pending.clear();
            for (Runnable r : work) r.run();
        }
    }

    /** Queues work that creates or destroys bodies; it runs after the current step. */
    public static void post(Runnable work) {
        // While the world is unlocked the work runs at once; inside a step, or when no world
        // exists, it waits in the queue for the next drain.
        if (world != null && !world.isLocked()) {
            work.run();
        } else {
            pending.add(work);
        }
    }

    public static void register(BrickBody body) {
        // Compared by identity, so a body registered twice is still updated only once per step.
        if (!bodies.contains(body, true)) bodies.add(body);
    }

    public static void unregister(BrickBody body) {
        bodies.removeValue(body, true);
    }

    /** Drops every body, every platform and the world itself. */
    public static void dispose() {
        // Queued work is dropped so nothing runs against the disposed world.
        pending.clear();
        bodies.clear();
        Platform.platforms.clear();
        if (world != null) {
            world.dispose();
            world = null;
        }
    }
}
