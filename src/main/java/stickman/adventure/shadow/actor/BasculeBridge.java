package stickman.adventure.shadow.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.utils.a_2;

import stickman.adventure.shadow.world.BridgeBody;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

/**
 * Drawn as one joint, middle pieces and a head, each following one part of the bridge body.
 */
public class BasculeBridge extends GameActor {
   private BridgeBody body;
   private a_2<k> bodyRectangles;
   private float tileNumber;
   private float bridgeLength;
   private float bridgeHeight;

   public BasculeBridge(MapObject mapObject) {
      super(mapObject);
      // Starts inactive; act and draw do nothing until it is activated.
      this.active = false;
      this.tileNumber = 8.0F;
      // Eight tiles of the map object's width: a width of 32 gives a length of 256.
      this.bridgeLength = mapObject.bounds.e * this.tileNumber;
      this.bridgeHeight = 28.0F;
      String direction = (String)mapObject.properties.b("Direction");
      // "Left" anchors the body at the left edge of the bounds. Any other or missing direction
      // anchors it at the right edge. Both anchors sit at the top.
      if("Left".equals(direction)) {
         this.body = WorldUtils.createBasculeBridge(mapObject.bounds.c, mapObject.bounds.d + mapObject.bounds.f, this.bridgeLength, this.bridgeHeight, direction);
      } else {
         this.body = WorldUtils.createBasculeBridge(mapObject.bounds.c + mapObject.bounds.e, mapObject.bounds.d + mapObject.bounds.f, this.bridgeLength, this.bridgeHeight, direction);
      }

      this.body.actor = this;
      this.bodyRectangles = new a_2();
      // One full-width rectangle plus (8 - 1) * 2 = 14 half-width ones gives 15 in all. Act maps
      // rectangle i to part i, so the body needs at least 15 parts.
      this.bodyRectangles.a(new k(this.body.getPartPosition(0).d, this.body.getPartPosition(0).e, mapObject.bounds.e, this.bridgeHeight));

      for(int i = 0; i < (this.tileNumber - 1.0F) * 2.0F; ++i) {
         this.bodyRectangles.a(new k(this.body.getPartPosition(i).d, this.body.getPartPosition(i).e, mapObject.bounds.e * 0.5F, this.bridgeHeight));
      }

   }

   @Override
   public void act(float delta) {
      if(this.active) {
         super.act(delta);

         for(int i = 0; i < this.bodyRectangles.b; ++i) {
            // Centres each rectangle on its part's screen position.
            this.bodyRectangles.a(i).c = this.transformToScreen(this.body.getPartPosition(i).d) - this.bodyRectangles.a(i).e * 0.5F;
            this.bodyRectangles.a(i).d = this.transformToScreen(this.body.getPartPosition(i).e) - this.bodyRectangles.a(i).f * 0.5F;
         }

         // Radians to degrees.
         this.setRotation(this.body.getAngle() * 57.295776F);
      }

   }

   @Override
   public void draw(b_2 batch, float parentAlpha) {
      if(this.active) {
         // The joint is drawn first, the middle pieces next and the head last. Each is rotated
         // about its centre by the body's angle.
         batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeJoint), this.bodyRectangles.a(0).c, this.bodyRectangles.a(0).d, 0.5F * this.bodyRectangles.a(0).e, 0.5F * this.bodyRectangles.a(0).f, this.bodyRectangles.a(0).e, this.bodyRectangles.a(0).f, 1.0F, 1.0F, this.getRotation());

         for(int i = 1; i < this.bodyRectangles.b - 1; ++i) {
            batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeMid), this.bodyRectangles.a(i).c, this.bodyRectangles.a(i).d, 0.5F * this.bodyRectangles.a(i).e, 0.5F * this.bodyRectangles.a(i).f, this.bodyRectangles.a(i).e, this.bodyRectangles.a(i).f, 1.0F, 1.0F, this.getRotation());
         }

         batch.a(NewAssetsManager.getInstance().getTextureRegion(TexturePath.basculeBridgeHead), this.bodyRectangles.a(this.bodyRectangles.b - 1).c, this.bodyRectangles.a(this.bodyRectangles.b - 1).d, 0.5F * this.bodyRectangles.a(this.bodyRectangles.b - 1).e, 0.5F * this.bodyRectangles.a(this.bodyRectangles.b - 1).f, this.bodyRectangles.a(this.bodyRectangles.b - 1).e, this.bodyRectangles.a(this.bodyRectangles.b - 1).f, 1.0F, 1.0F, this.getRotation());
         super.draw(batch, parentAlpha);
      }

   }
}
