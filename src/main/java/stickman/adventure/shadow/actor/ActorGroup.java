package stickman.adventure.shadow.actor;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

import java.util.Iterator;

/**
 * Updates and draws only its own list; the superclass act and draw are never called.
 */
public class ActorGroup extends b_2 {
   private a_2<GroupActor> actors = new a_2();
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

   /**
    * Links the actor back to this group.
    */
   public void addActor(GroupActor actor) {
      this.actors.a(actor);
      actor.setGroup(this);
   }

   @Override
   public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
      Iterator iterator = this.actors.iterator();

      while(iterator.hasNext()) {
         GroupActor actor = (GroupActor)iterator.next();
         actor.draw(batch, parentAlpha);
      }

   }

   /**
    * Returns the live list itself, so changes made by callers affect this group.
    */
   public a_2<GroupActor> getActors() {
      return this.actors;
   }

   public String getGroupTag() {
      return this.groupTag;
   }

   public void setGroupZIndex(int zIndex) {
      super.setZIndex(zIndex);
   }
}
