/*
 * Scene2D actor that keeps its own array of grouped actors instead of stage children, and hands
 * each act and draw call to them in the order they were added. addActor stores the member and
 * points it back at this group, so members can reach their owner.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class ActorGroup extends Actor {
   private Array<GroupActor> actors = new Array();
   private String groupTag;

   public ActorGroup(String groupTag) {
      this.groupTag = groupTag;
   }

   @Override
   public void act(float delta) {
      Iterator iterator = this.actors.iterator();

      while(iterator.hasNext()) {
         GroupActor actor = (GroupActor)iterator.next();
         actor.act(delta);
      }

   }

   public void addActor(GroupActor actor) {
      this.actors.add(actor);
      // The back-reference is set after storing; the array allows duplicates, so adding one actor
      // twice makes it act and draw twice per frame.
      actor.setGroup(this);
   }

   @Override
   public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
      Iterator iterator = this.actors.iterator();

      while(iterator.hasNext()) {
         GroupActor actor = (GroupActor)iterator.next();
         actor.draw(batch, parentAlpha);
      }

   }

   public Array<GroupActor> getActors() {
      return this.actors;
   }

   public String getGroupTag() {
      return this.groupTag;
   }

   /**
    * Moves this whole group among its parent's children; members keep their order within the
    * array.
    */
   public void setGroupZIndex(int zIndex) {
      super.setZIndex(zIndex);
   }
}
