/*
 * Base group actor that keeps a tagged list of GameActor members and a stage; subclasses add new
 * actors to that stage and act on the listed members.
 */
package stickman.adventure.shadow.actor.group;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.GameActor;

public class Group extends GameActor{
	protected Stage stage;
	protected String groupTag;
	protected Array<GameActor> actors;
	
	public Group(String groupTag, Stage stage){
		this.groupTag = groupTag;
		this.stage = stage;
		actors = new Array<GameActor>();
	}

	/**
	 * Stores the member and points it back at this group, so list and member stay in step.
	 */
	public void addActor(GameActor actor){
		actors.add(actor);
		actor.setGroup(this);
	}
	
	public Array<GameActor> getActors(){
		return actors;
	}

	public String getGroupTag() {
		return groupTag;
	}
	
	public void removeAllActors(){
		for(GameActor ga :actors){
			// Each member is taken off its scene2d parent before the list itself is emptied.
			ga.remove();
		}
		actors.removeRange(0, actors.size - 1);
	}	
	
	
}
