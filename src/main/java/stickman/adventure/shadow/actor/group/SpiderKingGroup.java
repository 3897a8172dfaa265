/*
 * Adds the exit for a boss group: addPipeSensor builds a right-facing pipe sensor from hand-made
 * map properties and adds it to the stage. It then adds a PipeSymbol that draws a single
 * right-pointing frame and is tied to that sensor.
 */
package stickman.adventure.shadow.actor.group;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.PipeSensor;
import stickman.adventure.shadow.actor.PipeSymbol;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class SpiderKingGroup extends Group{
	public SpiderKingGroup(String groupTag, Stage stage) {
		super(groupTag, stage);
	}
	
	/**
	 * The sensor is 26 wide and 80 high at (765, 230); PosTag and To both use p1, and mapPath
	 * names the map the sensor points to.
	 */
	public void addPipeSensor(){
		MapProperties properties = new MapProperties();
		properties.put("Dir", "RIGHT");
		properties.put("PosTag", "p1");
		properties.put("To","p1");
		properties.put("Type", "PipeSensor");
		properties.put("mapPath","map/world2/level_boss_chest.tmx");
		properties.put("Guide","True");
		
		// Create exit pipe sensor 
		MapObject obj = new MapObject(new Vector2(765f, 230f),new Vector2(26,80f),properties);
		
		PipeSensor ps = new PipeSensor(obj);
		stage.addActor(ps);
		
		// One texture region, so the animation always shows the same frame whatever its frame
		// time.
		Array animeTex = new Array<>();
		animeTex.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
		Animation anime = new Animation(.01f, animeTex);
		// The symbol is given the sensor it belongs to and is added to the stage after it.
		PipeSymbol pp = new PipeSymbol(ps, anime);
		
		stage.addActor(pp);
	}
	
	
}
