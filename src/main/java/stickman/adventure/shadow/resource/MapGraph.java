/*
 * Builds a navigation graph from the "path" object layer of a tiled map. A first pass creates a
 * node at the centre of each object's rectangle, an ItemData level node when Type is Level and a
 * plain MapNode otherwise. A second pass links each node to the nodes named in its Up, Down, Right
 * and Left properties. Nodes are indexed by PosName and levels by LevelOrder, and findNextNode
 * grows breadth-wise frontiers to choose which neighbour to step to next.
 */
package stickman.adventure.shadow.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import stickman.adventure.shadow.util.NumberUtils;

public final class MapGraph {
	/**
	 * Highest LevelOrder seen while loading.
	 */
	private int maxLevel = 0;
	//名称与类的节点与关系
	ArrayList<MapNode> nodes;
	/**
	 * Package-visible so the world map controller can iterate the levels; a repeated LevelOrder
	 * replaces the earlier entry.
	 */
	HashMap<Integer, ItemData> levelsByOrder;
	private HashMap<String, MapNode> nodesByName;

	public MapGraph(com.badlogic.gdx.maps.tiled.TiledMap mapData) {
		nodes = new ArrayList<MapNode>();
		levelsByOrder = new HashMap<Integer, ItemData>();
		nodesByName = new HashMap<String, MapNode>();
		com.badlogic.gdx.maps.MapLayer layer = mapData.getLayers().get("path");
		for(com.badlogic.gdx.maps.MapObject mapObject:layer.getObjects()){
			com.badlogic.gdx.maps.MapProperties properties = mapObject.getProperties();
			float x = ((Float) properties.get("x")).floatValue();
			float y = ((Float) properties.get("y")).floatValue();
			float width = ((Float) properties.get("width")).floatValue();
			float height = ((Float) properties.get("height")).floatValue();
			// Tiled gives the rectangle's corner, so adding half the width and height gives its
			// centre; x 100 with width 40 gives 120.
			com.badlogic.gdx.math.Vector2 mapPosition = new com.badlogic.gdx.math.Vector2(x + width / 2f, y + height / 2f);
			
			com.badlogic.gdx.maps.MapProperties properties2 = mapObject.getProperties();
												
			// Level objects also carry an order, a display name, a map file and an optional unlock
			// price.
			if(((String)properties2.get("Type")).equals("Level")){				
				ItemData item = new ItemData();
				item.count = Integer.parseInt((String)properties2.get("LevelOrder"));
				// Stored before the other fields are set; the map holds this same object, so the
				// later assignments still show through it.
				levelsByOrder.put(Integer.valueOf(item.count), item);
				item.name = (String)properties2.get("LevelName");
				item.mapFilePath = (String)properties2.get("MapFilePath");
				String unlockPrice = (String)properties2.get("unlockPrice");
				// A missing or non-numeric unlockPrice leaves item.unlockPrice at its default.
				if (unlockPrice != null && NumberUtils.isNumeric(unlockPrice)) {
					item.unlockPrice = Integer.parseInt(unlockPrice);
				}
				item.x = mapPosition.x;
				item.y = mapPosition.y;
				item.posName = (String)properties2.get("PosName");
				nodes.add(item);
				nodesByName.put(item.posName, item);
				maxLevel = Math.max(maxLevel, item.count);
			}else{
				MapNode node = new MapNode();
				node.x = mapPosition.x;
				node.y = mapPosition.y;
				node.posName = (String)properties2.get("PosName");
				nodes.add(node);
				nodesByName.put(node.posName, node);
			}
		}
		// Linking needs a second pass because a neighbour can appear later in the layer than the
		// node that names it.
		for(com.badlogic.gdx.maps.MapObject mapObject:layer.getObjects()){
			com.badlogic.gdx.maps.MapProperties properties = mapObject.getProperties();
			String currentPosName = (String)properties.get("PosName");
			MapNode node = nodesByName.get(currentPosName);
			for(String dir : MapNode.DIRECTIONS){							
				String neighborName = (String)properties.get(dir);
				if(neighborName!=null) {
					MapNode neighbor = nodesByName.get(neighborName);
					// An unknown neighbour name is printed and still stored as a null value under
					// that direction.
					if(neighbor==null){
						System.out.println("error:" + currentPosName +"\t dir " + dir  + neighborName);
					}
					node.neighbors.put(dir, neighbor);
				}
			}

		}
	}

	/**
	 * Returns the nodes one step away from the set, minus the set itself. Only the current set is
	 * removed, so the result can include nodes from two steps back.
	 */
	private static HashSet<MapNode> expandNeighbors(Set<MapNode> level){
		HashSet<MapNode> next = new HashSet<MapNode>();
		for(MapNode item:level) {
			next.addAll(item.neighbors.values());
		}
		next.removeAll(level);
		return next;
	}

	/**
	 * Null for an order not in the map.
	 */
	public final ItemData getLevel(int order){
		return levelsByOrder.get(order);
	}

	public final MapNode getNode(String posName){
		return posName==null?null:nodesByName.get(posName);
	}

	/**
	 * Returns the neighbour of start with the fewest frontier expansions to end; ties keep the
	 * first found, and the result is null if start has no neighbours or none reaches end.
	 */
	public final MapNode findNextNode(MapNode start,MapNode end){
		if(start==end){
			return end;
		}
		int nodesCount = nodes.size();
		MapNode closestNeighbor = null;
		// Each neighbour grows a frontier until it contains end. The cap starts at the node count
		// and then drops to the best level found. Example: if neighbour A reaches end after 2
		// expansions, the cap becomes 2; if B then reaches it after 1, 1 < 2, so B wins.
		for(MapNode neighbor : start.neighbors.values()) {
			HashSet<MapNode> visiting = new HashSet<MapNode>();
			visiting.add(neighbor);
			int level = 0;
			while(!visiting.contains(end) && level < nodesCount) {
				visiting=expandNeighbors(visiting);
				level++;
			}
			if(level < nodesCount){
				closestNeighbor = neighbor;
				nodesCount = level;
			}
		}
		return closestNeighbor;
	}



}
