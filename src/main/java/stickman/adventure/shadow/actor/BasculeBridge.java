/*
 * Drawbridge actor backed by a physics body hinged at one top corner of its map object, and
 * inactive until something sets active. The body is created with a length of eight times the
 * object's width and a fixed height of 28. One screen rectangle is kept per body part, and act
 * moves each rectangle onto its part and copies the body angle into the rotation. draw then
 * renders a joint piece, middle pieces and a head piece, all at that rotation.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.world.BridgeBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class BasculeBridge extends GameActor {
   private BridgeBody body;
   private Array<Rectangle> bodyRectangles;
   private float tileNumber;
   private float bridgeLength;
   private float bridgeHeight;

   public BasculeBridge(MapObject mapObject) {
      super(mapObject);
      this.active = false;
      this.tileNumber = 8.0F;
      // For an object 32 wide this gives 32 * 8 = 256.
      this.bridgeLength = mapObject.bounds.width * this.tileNumber;
      this.bridgeHeight = 28.0F;
      String direction = (String)mapObject.properties.get("Direction");
      // "Left" hinges the body at the object's top-left corner, and any other value or a missing
      // property hinges it at the top-right.
      if("Left".equals(direction)) {
         this.body = WorldUtils.createBasculeBridge(mapObject.bounds.x, mapObject.bounds.y + mapObject.bounds.height, this.bridgeLength, this.bridgeHeight, direction);
      } else {
         this.body = WorldUtils.createBasculeBridge(mapObject.bounds.x + mapObject.bounds.width, mapObject.bounds.y + mapObject.bounds.height, this.bridgeLength, this.bridgeHeight, direction);
      }

      this.body.actor = this;
      this.bodyRectangles = new Array();
      // The first rectangle is full width and is drawn as the joint.
      this.bodyRectangles.add(new Rectangle(this.body.getPartPosition(0).x, this.body.getPartPosition(0).y, mapObject.bounds.width, this.bridgeHeight));

      // Adds (8 - 1) * 2 = 14 half-width pieces, for 15 rectangles in all; act later maps
      // rectangle i to body part i.
      for(int i = 0; i < (this.tileNumber - 1.0F) * 2.0F; ++i) {
         this.bodyRectangles.add(new Rectangle(this.body.getPartPosition(i).x, this.body.getPartPosition(i).y, mapObject.bounds.width * 0.5F, this.bridgeHeight));
      }

   }

   @Override
   public void act(float delta) {
      if(this.active) {
         super.act(delta);

         for(int i = 0; i < this.bodyRectangles.size; ++i) {
            // Part positions are centres, so they are converted with transformToScreen and shifted
            // by half the rectangle size to get the lower-left corner.
            this.bodyRectangles.get(i).x = this.transformToScreen(this.body.getPartPosition(i).x) - this.bodyRectangles.get(i).width * 0.5F;
            this.bodyRectangles.get(i).y = this.transformToScreen(this.body.getPartPosition(i).y) - this.bodyRectangles.get(i).height * 0.5F;
         }

         // Radians to degrees.
         this.setRotation(this.body.getAngle() * MathUtils.radiansToDegrees);
      }

   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      if(this.active) {
         // Every piece uses the same rotation and turns about its own centre, because the origin
         // is half its width and height.
         batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeJoint), this.bodyRectangles.get(0).x, this.bodyRectangles.get(0).y, 0.5F * this.bodyRectangles.get(0).width, 0.5F * this.bodyRectangles.get(0).height, this.bodyRectangles.get(0).width, this.bodyRectangles.get(0).height, 1.0F, 1.0F, this.getRotation());

         // Middle pieces are rectangles 1 to size - 2, which is 13 pieces with 15 rectangles; the
         // last rectangle is drawn as the head.
         for(int i = 1; i < this.bodyRectangles.size - 1; ++i) {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeMid), this.bodyRectangles.get(i).x, this.bodyRectangles.get(i).y, 0.5F * this.bodyRectangles.get(i).width, 0.5F * this.bodyRectangles.get(i).height, this.bodyRectangles.get(i).width, this.bodyRectangles.get(i).height, 1.0F, 1.0F, this.getRotation());
         }

         batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeHead), this.bodyRectangles.get(this.bodyRectangles.size - 1).x, this.bodyRectangles.get(this.bodyRectangles.size - 1).y, 0.5F * this.bodyRectangles.get(this.bodyRectangles.size - 1).width, 0.5F * this.bodyRectangles.get(this.bodyRectangles.size - 1).height, this.bodyRectangles.get(this.bodyRectangles.size - 1).width, this.bodyRectangles.get(this.bodyRectangles.size - 1).height, 1.0F, 1.0F, this.getRotation());
         super.draw(batch, parentAlpha);
      }

   }
}
