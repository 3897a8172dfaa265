/*
 * Builds scripted content for a boss group. generateExit puts an exit pipe sensor, a
 * right-pointing pipe symbol and a lift straight onto the stage. shakeFloor walks the group's
 * members: each SkullGenerator that is ready spawns a skull, and each BrickGenerator spawns a
 * brick.
 */
package stickman.adventure.shadow.actor.group;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import stickman.adventure.shadow.actor.BrickGenerator;
import stickman.adventure.shadow.actor.GameActor;
import stickman.adventure.shadow.actor.Lift;
import stickman.adventure.shadow.actor.PipeSensor;
import stickman.adventure.shadow.actor.PipeSymbol;
import stickman.adventure.shadow.actor.SkullGenerator;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class CactusKingGroup extends Group{

	public CactusKingGroup(String groupTag, Stage stage) {
		super(groupTag, stage);
	}


	
	public void generateExit(){
				
		// Hand-built properties stand in for those a map object would carry; PosTag and To both
		// name p1.
		MapProperties properties = new MapProperties();
		properties.put("Dir", "RIGHT");
		properties.put("PosTag", "p1");
		properties.put("To","p1");
		properties.put("Type", "PipeSensor");
		properties.put("mapPath","map/world3/level_chest.tmx");
		properties.put("Guide","True");
		
		// Create exit pipe sensor 
		MapObject obj = new MapObject(new Vector2(765f, 410f),new Vector2(16,5*16f),properties);
		
		PipeSensor ps = new PipeSensor(obj);
		stage.addActor(ps);
		
		// A single-frame animation, so the 0.01 frame time does not change what is drawn.
		Array animeTex = new Array<>();
		animeTex.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
		Animation anime = new Animation(.01f, animeTex);
		PipeSymbol pp = new PipeSymbol(ps, anime);
		
		stage.addActor(pp);
		
		// Create lift
		properties = new MapProperties();
		properties.put("Type", "Lift");
		properties.put("Range", "7");
		properties.put("Dir", "U_D");
		properties.put("Speed", "3");
		
		// Sizes are in steps of 32: position (576, 480), 64 wide and 16 high.
		obj = new MapObject(new Vector2(18*32f, 15*32f),new Vector2(2*32f,16f),properties);
		
		Lift l = new Lift(obj);
		stage.addActor(l);
	}
	
	public void shakeFloor(){
		// Only members added through addActor are visited, not everything on the stage; other
		// actor types are skipped.
		for(GameActor ga : actors){
			if(ga instanceof SkullGenerator){
				SkullGenerator sg = (SkullGenerator)ga;
				// Skull spawning waits on the generator's own readiness check, while a brick is
				// spawned on every call.
				if(sg.canGenerateSkull())
					sg.generateSkull();
				
			}else if(ga instanceof BrickGenerator){
				BrickGenerator bg = (BrickGenerator)ga;
				bg.generateBrick();
			}
		}
	}
	
}
