/*
 * Records a snapshot of the player's motion: applyPosition() copies in a position, resets the
 * state to IDLE_RIGHT and stores the controller body's current angle in elapsed.
 */
package stickman.adventure.shadow.physics;

import com.badlogic.gdx.math.Vector2;

/**
 * 运动状态快照
 */
public final class StateSnapshot {
    /**
     * 快照位置
     */
    public Vector2 position = new Vector2();
    /**
     * 运动状态参数
     */
    public PlayerController settings = PlayerController.getInstance();

    /**
     * 快照运动状态
     */
    public int state;

    /**
     * 初始时间
     */
    public float elapsed;

    public final void applyPosition(Vector2 position) {
        this.position.set(position);
        this.state = PlayerController.MotionState.IDLE_RIGHT;
        this.elapsed = this.settings.body.getBody().getAngle();
    }
}
