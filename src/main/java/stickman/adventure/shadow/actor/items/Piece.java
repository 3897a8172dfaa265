/*
 * A spinning debris sprite driven by a dynamic sensor body. Push applies an impulse to the body.
 * Each act copies the body's position and angle into the screen rectangle and the actor's
 * rotation, and draw renders the texture rotated about its centre. Once the sprite drops below
 * screen y 0, it only sets the `removed` flag. Eaten, pop and reset do nothing.
 */
package stickman.adventure.shadow.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.ItemActor;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.world.CoinBody;
import stickman.adventure.shadow.resource.NewAssetsManager;

public final class Piece extends ItemActor {

    private String textureName;
    CoinBody body;

    public Piece(String textureName, float x, float y, float width, float height) {
        type = "Piece";
        screenRectangle = new Rectangle(x, y, width, height);
        this.textureName = textureName;
        screenRectangle.width = width;
        screenRectangle.height = height;
        // The centre origin is what draw rotates around.
        setOrigin(width*0.5f, height*0.5f);

        body = WorldUtils.createPiece(x, y, width, height);
        body.actor = this;
        body.makeSensor();
        body.makeDynamic();

        // Box2D takes angular velocity in radians per second, and a negative value turns
        // clockwise.
        body.getBody().setAngularVelocity(-20f);
    }

    public final void push(float x, float y) {
        body.applyImpulse(x, y);
    }

    @Override
    public final void act(float delta) {
        if(active) {
            screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
            // Only the flag is set here; neither the actor nor the body is removed by this class.
            if(screenRectangle.y < 0) removed = true;

            // The Box2D angle is in radians, while the batch expects degrees.
            setRotation(body.getBody().getAngle() * MathUtils.radiansToDegrees);
            super.act(delta);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if(active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(textureName), screenRectangle.x, screenRectangle.y,
                    this.getOriginX(), this.getOriginY(), screenRectangle.width, screenRectangle.height, this.getScaleX(), this.getScaleY(), getRotation());
        }
    }

    @Override
    public final void eaten() {

    }

    @Override
    public final void pop() {

    }

    @Override
    public final void reset() {

    }
}
