/*
 * Graph node holding a position name, map coordinates and neighbours keyed by the names in
 * DIRECTIONS.
 */
package stickman.adventure.shadow.resource;

import java.util.HashMap;

public class MapNode {
	public static String[] DIRECTIONS = new String[]{"Up","Down","Right","Left"};
	
	//名称
	public String posName;
	//地图坐标
	public float x;
	public float y;
	
	//相邻的点
	public HashMap<String, MapNode> neighbors;
	
	public MapNode(){
		neighbors = new HashMap<String, MapNode>();
	}
	
	
}
