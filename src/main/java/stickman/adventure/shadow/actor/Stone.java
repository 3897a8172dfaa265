/*
 * Shows a stone block backed by a StoneBody created from the map bounds. The block texture is
 * drawn stretched over the screen rectangle. remove destroys the body through WorldUtils before
 * the actor leaves the stage.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;

import stickman.adventure.shadow.world.StoneBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class Stone extends GameActor {

    private StoneBody body;

    private TextureRegion texture;

    public Stone(MapObject object) {
        super(object);

        body = WorldUtils.createStone(object.bounds.x, object.bounds.y,
            object.bounds.width, object.bounds.height);

        texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.stoneBlock);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The texture is drawn before super.draw, so anything the base class draws lands on top of
        // it.
        batch.draw(texture, screenRectangle.x, screenRectangle.y,
            screenRectangle.width, screenRectangle.height);
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean remove() {
        WorldUtils.destroyStone(body);
        return super.remove();
    }
}
