/*
 * A climbing vine grown one 32-pixel segment at a time. Pop sets growth to 1 pixel per act. Each
 * segment moves up and drags its body along, and when its accumulated offset reaches exactly 32 it
 * spawns and pops a new segment directly below. Every segment shares a reference to the first one,
 * the head, and growth stops once the head passes y 480. The head draws a flower texture; all
 * other segments draw the vine texture.
 */
package stickman.adventure.shadow.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.actor.ItemActor;
import stickman.adventure.shadow.actor.WorldUtils;
import stickman.adventure.shadow.body.VineBody;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public final class Vine extends ItemActor {

    private VineBody body;
    private float growSpeed;
    private float offsetY;
    private Vine head;

    public Vine(float x, float y) {
        // The 16×32 body is shifted right by 8 pixels relative to the 32-pixel-wide sprite.
        body = WorldUtils.createVine(8 + x, y, 16, 32);
        body.actor = this;
        screenRectangle = new Rectangle(x, y, 32, 32);
        screenRectangle.x = x;
        screenRectangle.y = y;
        growSpeed = 0;
        // For example, y 40 gives 8, so this segment spawns its follower after 24 pixels of
        // growth. Because each step adds exactly 1, the offset lands on 32 only when it starts at
        // a whole number.
        offsetY = y % 32;
        head = this;
    }

    @Override
    public final void act(float delta) {
        if(active) {
            screenRectangle.y += growSpeed;
            // The body follows the segment's screen y each frame.
            body.setY(screenRectangle.y);

            offsetY += growSpeed;
            // a full segment has grown out, spawn the next one below it
            if(offsetY == 32) {
                final Vine newVine = new Vine(screenRectangle.x, screenRectangle.y - 32);
                newVine.head = head;
                getStage().addActor(newVine);
                // The new segment draws at the same depth as its parent.
                newVine.setZIndex(getZIndex());
                newVine.pop();
            }

            // Every segment checks the shared head, so all of them stop on their next act once the
            // head passes 480.
            if(head.screenRectangle.y > 480) {
                growSpeed = offsetY = 0;
            }

            super.act(delta);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if(active) {
            super.draw(batch, parentAlpha);
            // Only the first vine created keeps `head` pointing at itself, because spawned
            // segments have theirs overwritten.
            if(head == this) {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.deluxFlower),
                        screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            } else {
                batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.vine),
                        screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            }
        }
    }

    @Override
    public final void eaten() {

    }

    @Override
    public final void pop() {
        growSpeed = 1f;
    }

    @Override
    public final void reset() {

    }
}
