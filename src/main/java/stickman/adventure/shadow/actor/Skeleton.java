/*
 * Each frame, act copies the SkeletonBody's world-unit centre into the px rectangle. Once the body
 * is dead, the skeleton only sinks and is removed; otherwise it faces the player and every 2 s
 * launches the next weapon in turn. Each Boomerang or Hammer is popped from its pool, given this
 * skeleton as owner and added to the stage. It is expected to come back through the matching
 * recycleObject overload.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.projectile.Boomerang;
import stickman.adventure.shadow.actor.projectile.Hammer;
import stickman.adventure.shadow.actor.projectile.Projectile;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.world.SkeletonBody;

/**
 * A skeleton that faces the player and, while on screen, throws a boomerang and a hammer in turn
 * every 2 s from pools of two each. A stomp or an axe kills it.
 */
public class Skeleton extends Enemy {
    private final SkeletonBody skeletonBody;
    private final Array<Boomerang> boomerangs = new Array<Boomerang>();
    private final Array<Hammer> hammers = new Array<Hammer>();
    private float stateTime, throwTime;
    private boolean boomerangNext = true;

    public Skeleton(MapObject mapObject) {
        super(mapObject);
        skeletonBody = new SkeletonBody(screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        skeletonBody.actor = this;
        for (int i = 0; i < 2; i++) {
            boomerangs.add(new Boomerang());
            hammers.add(new Hammer());
        }
    }

    public Body getBody() {
        return skeletonBody.getBody();
    }

    public float getYVelocity() {
        return skeletonBody.getVelocityY();
    }

    public void recycleObject(Boomerang boomerang) {
        boomerangs.add(boomerang);
    }

    public void recycleObject(Hammer hammer) {
        hammers.add(hammer);
    }

    @Override
    public void act(float delta) {
        // An inactive skeleton neither moves its picture nor throws, and draw skips it too.
        if (!active) return;
        stateTime += delta;
        screenRectangle.x = transformToScreen(skeletonBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(skeletonBody.getY()) - screenRectangle.height * 0.5f;
        if (skeletonBody.dead) {
            turnDown();
            // Below y -2 wu the body is destroyed and the actor leaves the stage. Until then it
            // keeps falling upside down.
            if (skeletonBody.getY() < -2f) {
                skeletonBody.destroy();
                remove();
            }
            return;
        }
        // Compares the world-unit x of the player and of the body centre.
        faceToLeft = PlayerController.getInstance().body.getX() < skeletonBody.getX();
        throwTime += delta;
        if (throwTime > 2f) {
            throwTime = 0f;
            // The turn flips even when the chosen pool is empty, so that tick throws nothing and
            // the next one tries the other weapon. For example, with both boomerangs out, the 2 s
            // tick passes empty and the hammer goes 2 s later.
            if (boomerangNext && boomerangs.size > 0) {
                Boomerang boomerang = boomerangs.pop();
                // The owner is set on every launch so the projectile knows which skeleton to
                // return to.
                boomerang.skeleton = this;
                launch(boomerang);
            } else if (!boomerangNext && hammers.size > 0) {
                Hammer hammer = hammers.pop();
                hammer.skeleton = this;
                launch(hammer);
            }
            boomerangNext = !boomerangNext;
        }
        super.act(delta);
    }

    private void launch(Projectile projectile) {
        // Placing comes before launch so the projectile starts at the skeleton. It then joins the
        // skeleton's stage, so the skeleton must be on a stage.
        projectile.placeAtSource();
        projectile.launch();
        getStage().addActor(projectile);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!active) return;
        region = NewAssetsManager.getInstance().getAnimation("skeleton").getKeyFrame(stateTime);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setMovementSpeed(Vector2 velocity) {
        // Only the horizontal part of the velocity is used.
        skeletonBody.setSpeed(velocity.x);
    }

    @Override
    public void reset() {
    }
}
