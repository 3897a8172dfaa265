/*
 * Actor belonging to an ActorGroup, which it keeps in its own field, separate from GameActor's
 * group.
 */
package stickman.adventure.shadow.actor;

import stickman.adventure.shadow.physics.MapObject;

public class GroupActor extends GameActor
{
	private ActorGroup group;
	
	public GroupActor(MapObject mapObject) {
		super(mapObject);
	}

	public ActorGroup getGroup() {
		return group;
	}
	
	/**
	 * Returns the first group member other than itself; with no such member, or with no group set,
	 * it prints the exception and returns null.
	 */
	public GroupActor getOtherActor() {
		GroupActor output = null;
		
		try {
			for(GroupActor actor : group.getActors()) {
				if (actor == this)
					continue;
				else {
					output = actor;
					break;
				}
			}
			
			if (output == null)
				throw new Exception("Not found other actor");
		} catch (Exception e) {
			System.out.println(e);
		}
		
		return output;
	}
	
	public void setGroup(ActorGroup group)
	{
		this.group = group;
	}
}
