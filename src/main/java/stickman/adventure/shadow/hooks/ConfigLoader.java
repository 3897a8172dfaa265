/*
 * Thread that loads one path through FileLoader and keeps the handle in result, which stays null
 * until run finishes.
 */
package stickman.adventure.shadow.hooks;

import stickman.adventure.shadow.util.FileLoader;

public final class ConfigLoader extends Thread{
	private String path;	
	public com.badlogic.gdx.files.FileHandle result;

	public ConfigLoader(String path){
		this.path = path;		
	}
	
	@Override
	public final void run() {		
		result = FileLoader.load(path);
	}
	
}
