/*
 * Reads PlayerController's singleton state every frame. act advances its own timers and the
 * controller's blink and invincibility timers, recomputes the form from lifeState and repositions
 * the actor through follow. draw then picks an animation from the motion state, flickers during
 * form changes and blinks, mirrors for facing, and overlays the boots bar and a flying item icon.
 * The request and use methods only set short timers or controller state, which act and draw pick
 * up on the next frame.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.physics.PlayerController.LifeState;
import stickman.adventure.shadow.physics.PlayerController.MotionState;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;
import stickman.adventure.shadow.world.BulletBody;

/**
 * The player's sprite, drawn over PlayerController's body (px = wu * 32, feet on the body's
 * bottom). The animation follows the motion state and the form follows the life state: ALIVE
 * small, INVINCIBLE big, POWERED with the axe. It counts down the controller's invincible and
 * blink timers, runs the speed boots and applies the items used from the HUD.
 */
public class NewMax extends Actor {
    /**
     * Animation name prefixes (atlas regions) and sizes in px, by form: small, big, axe.
     */
    private static final String[] FORMS = {"maxSmall", "maxBig", "maxAxe"};
    /**
     * Rows are indexed by form (0, 1, 2) and give width and height in px. follow uses the current
     * form's row even while the old form is being flickered.
     */
    private static final float[][] SIZES = {{32f, 36f}, {36f, 48f}, {36f, 48f}};
    /**
     * CHANGE_TIME is the length of the form-change flicker and FLY_TIME the flight time of the
     * item icon, both in seconds.
     */
    private static final float CHANGE_TIME = 0.6f, FLY_TIME = 0.4f;

    private final BulletBody body;
    /**
     * throwTime, changeTime and flyTime count down and mean active while above zero. blinkTime
     * counts up from startBlinkEffect.
     */
    private float stateTime, throwTime, changeTime, blinkTime, flyTime;
    private int form, oldForm;
    private boolean blinking, inPipe;
    private float pipeX, flyX, flyY;
    private TextureRegion flyIcon;
    private ItemStopTimer boots;

    public NewMax() {
        body = PlayerController.getInstance().body;
        form = lifeForm();
        follow();
    }

    private static int lifeForm() {
        int life = PlayerController.getInstance().lifeState;
        return life == LifeState.POWERED ? 2 : life == LifeState.INVINCIBLE ? 1 : 0;
    }

    private void follow() {
        float[] size = SIZES[form];
        // In a pipe, x stays pinned at pipeX while y still follows the body. Otherwise the sprite
        // is centred on the body's x and stands on its bottom edge.
        float x = inPipe ? pipeX : body.getX() * 32f;
        setBounds(x - size[0] * 0.5f, (body.getY() - body.getHeight() * 0.5f) * 32f, size[0], size[1]);
    }

    @Override
    public void act(float delta) {
        PlayerController pc = PlayerController.getInstance();
        stateTime += delta;
        throwTime -= delta;
        changeTime -= delta;
        flyTime -= delta;
        blinkTime += delta;
        pc.blinkTimer = Math.max(0f, pc.blinkTimer - delta);
        if (pc.invincibleTimer > 0f) {
            pc.invincibleTimer -= delta;
            if (pc.invincibleTimer <= 0f) {
                pc.invincibleTimer = 0f;
                // The invincible track played once; the level's music comes back.
                String music = pc.stage.getLevel().settings.music;
                if (music != null && !music.isEmpty()) SoundManager.getInstance().playMusic(music, true);
            }
        }
        // Clears the blink once the controller is neither blinking nor invincible. This line never
        // sets the flag; only startBlinkEffect does.
        blinking &= pc.isBlinking() || pc.isInvincible();
        if (!isSpeedBootsTimeOut()) boots.act(delta);
        // The form is recomputed before follow, so a life-state change resizes the actor on the
        // same frame.
        form = lifeForm();
        follow();
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Hidden in every odd 0.08 s slot: blinkTime 0.1 gives slot 1 and skips the frame, 0.17
        // gives slot 2 and draws it.
        if (blinking && (int) (blinkTime * 12.5f) % 2 == 1) return;
        // During the 0.6 s change, old and new forms swap every 0.1 s. The old one shows while the
        // count of tenths is even.
        int shown = changeTime > 0f && (int) (changeTime * 10f) % 2 == 0 ? oldForm : form;
        TextureRegion frame = NewAssetsManager.getInstance().getAnimation(animation(FORMS[shown])).getKeyFrame(stateTime);
        // The batch colour is saved and restored so the actor's tint and alpha do not carry over
        // to later draws.
        float packed = batch.getPackedColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Facing left draws mirrored: the origin moves to the right edge and the width goes
        // negative.
        if (body.getFacingX() < 0f) batch.draw(frame, getX() + getWidth(), getY(), -getWidth(), getHeight());
        else batch.draw(frame, getX(), getY(), getWidth(), getHeight());
        batch.setPackedColor(packed);

        if (!isSpeedBootsTimeOut()) {
            boots.setPosition(getX() + (getWidth() - boots.getWidth()) * 0.5f, getY() + getHeight() + 4f);
            boots.draw(batch, parentAlpha);
        }
        if (flyTime > 0f) {
            // The used item flies from its HUD icon to the player.
            float t = flyTime / FLY_TIME;
            // t runs from 1 to 0, so the icon starts at the HUD point and ends at the sprite
            // centre. At flyTime 0.2 it is halfway.
            float x = getX() + getWidth() * 0.5f + (flyX - getX() - getWidth() * 0.5f) * t;
            float y = getY() + getHeight() * 0.5f + (flyY - getY() - getHeight() * 0.5f) * t;
            batch.draw(flyIcon, x - 15f, y - 15f, 30f, 30f);
        }
    }

    private String animation(String prefix) {
        int motion = PlayerController.getInstance().motionState;
        // Checks run in priority order: death or falling beats everything, then pipe climbing, axe
        // throw, crouch, airborne, idle, with run as the fallback. The die and throw names carry
        // no form prefix.
        if (body.state != BulletBody.State.NORMAL || PlayerController.getInstance().isFallen()) return "maxDie";
        if (motion == MotionState.CLIMB_PIPE) return prefix + "Climb";
        if (form == 2 && throwTime > 0f) return "maxAxeThrow";
        if (motion == MotionState.CROUCH_LEFT || motion == MotionState.CROUCH_RIGHT) return prefix + "Crouch";
        if (!body.isOnGround() || motion == MotionState.JUMP_LEFT || motion == MotionState.JUMP_RIGHT) return prefix + "Jump";
        if (motion == MotionState.IDLE_LEFT || motion == MotionState.IDLE_RIGHT) return prefix + "Idle";
        return prefix + "Run";
    }

    public void startBlinkEffect() {
        blinking = true;
        blinkTime = 0f;
    }

    /**
     * Back to the small form after a hit, with a short blink in which nothing hurts.
     */
    public void requestSmallMaxAnimation() {
        changeForm();
        PlayerController.getInstance().startBlink(2f);
    }

    public void requestBigMaxAnimation() {
        changeForm();
    }

    public void requestAxeMaxAnimation() {
        changeForm();
    }

    private void changeForm() {
        // Saves the form being left, for the flicker. The new form comes from lifeState on the
        // next act.
        oldForm = form;
        changeTime = CHANGE_TIME;
    }

    public void requestThrowAxe() {
        // The throw shows only while in the axe form, for 0.3 s.
        throwTime = 0.3f;
    }

    /**
     * Holds the sprite at x (px) while the body slides into a pipe.
     */
    public void startInPipeEffect(float xPx, float yPx) {
        inPipe = true;
        pipeX = xPx;
    }

    public void stopInPipeEffect() {
        inPipe = false;
    }

    public void setZIndexBelowPipe() {
        setZIndex(0);
    }

    public void setZIndexAbovePipe() {
        toFront();
    }

    public boolean isSpeedBootsTimeOut() {
        // True when the boots were never started, as well as after they run out.
        return boots == null || boots.isTimeOut();
    }

    /**
     * Starts the boots for that many seconds, with their bar over the player.
     */
    public void addSpeedBootsTimer(int seconds) {
        // The timer is made once and reused. More boots restart the same timer with the new
        // length.
        if (boots == null) boots = new ItemStopTimer();
        boots.setTotalTime(seconds);
    }

    public void useBurger(float xPx, float yPx) {
        fly(NewAssetsManager.getInstance().getTextureRegion(TexturePath.burger), xPx, yPx);
        SoundManager.getInstance().playSound("audio/powerup.mp3", 1f);
        // The flicker is requested before lifeState changes. The new INVINCIBLE state becomes the
        // big form on the next act.
        requestBigMaxAnimation();
        PlayerController.getInstance().lifeState = LifeState.INVINCIBLE;
    }

    public void useBaseball(float xPx, float yPx) {
        fly(NewAssetsManager.getInstance().getAnimation(AnimationPath.baseball).getKeyFrame(0f), xPx, yPx);
        SoundManager.getInstance().playSound("audio/powerup.mp3", 1f);
        requestAxeMaxAnimation();
        PlayerController.getInstance().lifeState = LifeState.POWERED;
    }

    public void useCola(float xPx, float yPx) {
        fly(NewAssetsManager.getInstance().getTextureRegion(TexturePath.coke), xPx, yPx);
        // The invincibility timer it starts is counted down in act, which brings back the level
        // music when the timer ends.
        PlayerController.getInstance().startInvincibility();
    }

    public void useSpeedboots(float xPx, float yPx) {
        fly(NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedboots), xPx, yPx);
        PlayerController.getInstance().applySpeedBoots();
    }

    private void fly(TextureRegion icon, float xPx, float yPx) {
        flyIcon = icon;
        flyX = xPx;
        flyY = yPx;
        flyTime = FLY_TIME;
    }
}
