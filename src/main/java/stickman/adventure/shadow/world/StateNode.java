/*
 * Abstract node in a chain of states: subclasses supply the next and previous node, a reset and
 * whether the node is enabled.
 */
package stickman.adventure.shadow.world;

public abstract class StateNode {
	protected boolean enabled;
	
	public abstract StateNode nextState();
	public abstract StateNode prevState();
	
	public abstract void reset();
	
	public abstract boolean isEnabled();
}
