/*
 * Lazily created singleton that reads the TmxConfig file once, splitting it into one trimmed map
 * path per line, and answers index lookups over that list. getWorldBase maps the first listed path
 * to a base number in steps of ten.
 */
package stickman.adventure.shadow.resource;

import java.util.ArrayList;

import stickman.adventure.shadow.util.AssetLocator;

/**
 * 地图配置
 */
public final class MapConfig {
	
	private static MapConfig instance;
	private ArrayList<String> maps = new ArrayList<String>();
	private MapConfig(){		
		loadMaps();		
	}
	
	public static MapConfig getInstance(){
		// Not synchronized; the first call builds the instance and loads the list.
		return instance == null? (instance = new MapConfig()) : instance;
	} 
	
	//读取配置
	private void loadMaps() {
		com.badlogic.gdx.files.FileHandle f = AssetLocator.getInstance().getFile("TmxConfig");
		if(f != null){
			// Trimming also strips a trailing carriage return from CRLF lines, and blank lines
			// stay as empty entries. A null file handle leaves the list empty.
			String[] array = f.readString().split("\n");
			for(String map:array){
				maps.add(map.trim());
			}
		}
	}
	
	//地图的index       worldNumber号
	public final String getMapPath(int index){
		// Out-of-range indices, negatives included, give null instead of throwing.
		return (index< 0 || index >= maps.size())?null:maps.get(index);		
	}
	
	//获取起始index值tmx
	public final int getWorldBase(){
		int worldIndex = 0;
		if(maps == null || maps.size() == 0){
			return worldIndex;
		}
		
		// Example: a first entry of map/world_map3.tmx gives 20, and any first entry not listed
		// here gives 50.
		if(maps.get(0).equals("map/world_map1.tmx")){
			worldIndex = 0;
		}else if(maps.get(0).equals("map/world_map2.tmx")){
			worldIndex = 10;
		}else if(maps.get(0).equals("map/world_map3.tmx")){
			worldIndex = 20;
		}else if(maps.get(0).equals("map/world_map4.tmx")){
			worldIndex = 30;
		}else if(maps.get(0).equals("map/world_map5.tmx")){
			worldIndex = 40;
		}else{
			worldIndex = 50;
		}
		
		return worldIndex;
	}

	public final boolean isValidIndex(int indexMap) {
		return indexMap >= 0 && indexMap < maps.size();
	}
	
}
