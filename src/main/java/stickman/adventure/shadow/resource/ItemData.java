/*
 * Map node that carries an item's name, map file path, count and unlock price.
 */
package stickman.adventure.shadow.resource;

public final class ItemData extends MapNode{
	
	public String name;
	public String mapFilePath;
	
	public int count;
	
	public int unlockPrice;
	

}
