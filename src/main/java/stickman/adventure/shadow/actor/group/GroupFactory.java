package stickman.adventure.shadow.actor.group;

import java.lang.reflect.Constructor;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class GroupFactory {
	// Instantiates the group class of this package whose simple name is the group tag.
	public static Group build(String groupTag, Stage stage){
		try {
			// The tag must be a class name in this package, e.g. "CactusKingGroup".
			Class<?> classType = Class.forName(GroupFactory.class.getPackage().getName()+ "." +groupTag);
			
			// The class needs a public (String, Stage) constructor.
			Constructor<?> c = classType.getConstructor(String.class, Stage.class);
			
			return (Group)c.newInstance(groupTag, stage);
		}
		catch(Exception err){
			// Any failure, including a class that is not a Group, ends up here.
			throw new RuntimeException("can not create Group for "+ groupTag);
		}
	}
}
