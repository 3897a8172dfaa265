/*
 * Models a solid kinematic block whose update sets its velocity along axis. travelled adds up
 * speed * delta rather than measuring the real position. When it reaches distance, the block stops
 * for waitTime seconds, then the axis flips and the count restarts.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * A solid rock block (px in) that moves distance wu at speed wu/s along its direction (U_D up
 * first, D_U down first, L_R right first, R_L left first), waits waitTime seconds at each end and
 * comes back.
 */
public class GiantRockBody extends BrickBody {
    public float waitTime;
    private float speed, distance, travelled, waited;
    /**
     * The axis defaults to up, which is also what U_D or any unknown direction gives.
     */
    private final Vector2 axis = new Vector2(0f, 1f);

    public GiantRockBody(float x, float y, float w, float h) {
        type = "rock";
        box(BodyDef.BodyType.KinematicBody, x, y, w, h, false);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDirection(String direction) {
        if ("D_U".equals(direction)) axis.set(0f, -1f);
        else if ("L_R".equals(direction)) axis.set(1f, 0f);
        else if ("R_L".equals(direction)) axis.set(-1f, 0f);
        else axis.set(0f, 1f);
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCenterX() {
        return getX();
    }

    public float getCenterY() {
        return getY();
    }

    @Override
    public void update(float delta) {
        // The block stays still until both speed and distance are positive.
        if (speed <= 0f || distance <= 0f) return;
        // With speed 2 and distance 4 the block moves for 2 s, waits, then returns. Up to one
        // step's speed * delta of overshoot is never corrected.
        if (travelled >= distance) {
            body.setLinearVelocity(0f, 0f);
            waited += delta;
            if (waited < waitTime) return;
            waited = 0f;
            travelled = 0f;
            // Flipping the axis reverses the leg, and because travelled restarts at 0, each leg
            // covers the same distance.
            axis.scl(-1f);
        }
        travelled += speed * delta;
        body.setLinearVelocity(axis.x * speed, axis.y * speed);
    }
}
