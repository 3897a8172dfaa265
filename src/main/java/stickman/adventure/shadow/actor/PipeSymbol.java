/*
 * Each frame it advances a looped animation and draws the current frame at its region size around
 * the centre of the sensor body. That centre is read afresh every draw, so the sign follows the
 * sensor.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The sign of a pipe: its animation, looped at native size, centred on the sensor.
 */
public class PipeSymbol extends Actor {
    private final PipeSensor sensor;
    private final Animation<TextureRegion> animation;
    private float stateTime;

    public PipeSymbol(PipeSensor sensor, Animation<TextureRegion> animation) {
        this.sensor = sensor;
        this.animation = animation;
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion frame = animation.getKeyFrame(stateTime, true);
        // The sum of the two sides times 16 is the centre in px: sides 10 and 12 wu give 352 px,
        // which is the 11 wu centre times 32.
        float x = (sensor.getBodyLeft() + sensor.getBodyRight()) * 16f - frame.getRegionWidth() * 0.5f;
        float y = (sensor.getBodyBottom() + sensor.getBodyTop()) * 16f - frame.getRegionHeight() * 0.5f;
        batch.draw(frame, x, y);
    }
}
