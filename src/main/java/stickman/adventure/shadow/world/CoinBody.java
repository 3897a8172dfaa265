/*
 * Models a coin or item as a body whose type changes through makeStatic, makeDynamic, activate and
 * launch. beginContact marks an edible ItemActor as eaten when the NORMAL player touches it, and
 * queues eaten and destroy for after the step. preSolve lets the player pass through even after
 * the fixtures become solid, while contacts are still reported. init clears the eaten flag.
 */
package stickman.adventure.shadow.world;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.MassData;

import stickman.adventure.shadow.actor.ItemActor;

/**
 * Body of a coin or an item: a static sensor, made from a lower-left corner and size in px. When
 * the player touches an edible one, its actor is eaten once and the body goes.
 */
public class CoinBody extends BrickBody {
    /**
     * False for the bodies the player cannot take (a coin popping from a box, brick shards).
     */
    public boolean edible = true;
    /**
     * eaten makes sure the eaten call is queued only once; init resets it.
     */
    private boolean eaten;

    public CoinBody(float x, float y, float w, float h) {
        type = "coin";
        box(BodyDef.BodyType.StaticBody, x, y, w, h, true);
    }

    public void init() {
        eaten = false;
    }

    @Override
    public void update(float delta) {
        followCamera();
    }

    public void makeStatic() {
        body.setType(BodyDef.BodyType.StaticBody);
    }

    public void makeSensor() {
        setSensor(true);
    }

    /**
     * A falling body of mass 1.
     */
    public void makeDynamic() {
        body.setType(BodyDef.BodyType.DynamicBody);
        // The mass is set to 1 whatever the fixtures' density.
        MassData mass = body.getMassData();
        mass.mass = 1f;
        body.setMassData(mass);
    }

    /**
     * The item takes part in the world: it falls and slides to the right.
     */
    public void activate() {
        // Making the fixtures solid lets the item land on and slide along the ground. It starts at
        // 2 wu/s to the right.
        setSensor(false);
        makeDynamic();
        body.setFixedRotation(true);
        body.setLinearVelocity(2f, 0f);
    }

    /**
     * Throws the body up from (x, y), in wu.
     */
    public void launch(float x, float y) {
        setPosition(x, y);
        makeDynamic();
        // The body is thrown up at 8 wu/s. launch leaves the sensor setting as it was.
        body.setLinearVelocity(0f, 8f);
    }

    public void setPosition(float x, float y) {
        body.setTransform(x, y, 0f);
    }

    public void setVelocity(float vx, float vy) {
        body.setLinearVelocity(vx, vy);
    }

    public void applyImpulse(float x, float y) {
        body.applyLinearImpulse(x, y, getX(), getY(), true);
    }

    private void setSensor(boolean sensor) {
        // Every fixture of the body is switched.
        for (Fixture fixture : body.getFixtureList()) fixture.setSensor(sensor);
    }

    @Override
    public void beginContact(Contact contact) {
        if (edible && !eaten && actor instanceof ItemActor && other(contact) instanceof BulletBody
                && ((BulletBody) other(contact)).state == BulletBody.State.NORMAL) {
            eaten = true;
            // The body is destroyed after the step, because Box2D does not allow destroying it
            // inside a contact callback.
            PhysicsWorld.post(() -> {
                ((ItemActor) actor).eaten();
                destroy();
            });
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Turning off the player's contact means a solid item never pushes the player, while
        // beginContact still fires.
        if (other(contact) instanceof BulletBody) contact.setEnabled(false);
    }
}
