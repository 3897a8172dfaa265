/*
 * Builds actors by reflection, loading the class in this package whose simple name equals the map
 * object's type and calling its public constructor that takes a MapObject.
 */
package stickman.adventure.shadow.actor;

import java.lang.reflect.Constructor;

import stickman.adventure.shadow.physics.MapObject;

public class GameActorFactory
{
	public static GameActor build(MapObject mapObject) {
		try {
			// the actor class is looked up in this package by the map object's type name
			String packageName = GameActorFactory.class.getPackage().getName();
			Class clazz = Class.forName(packageName + "." + mapObject.getType());
			
			Class partypes[] = new Class[1];
			partypes[0] = MapObject.class;
		   
			Constructor constructor =clazz.getConstructor(partypes);
			Object arglist[] = new Object[1];
			arglist[0] = mapObject;
			
			return (GameActor)(constructor.newInstance(arglist));
		}
		catch (Exception e) {
			// Any failure, such as a missing class or constructor or a result that is not a
			// GameActor, logs the tile position (bounds divided by 32, e.g. x 100 gives 3) and
			// rethrows.
			int tileX = (int)(mapObject.bounds.x / 32);
			int tileY = (int)(mapObject.bounds.y / 32);
			System.out.println(String.format("broken tile at (%2d,%2d)", tileX, tileY));
			throw new RuntimeException("can not create GameActor for " + mapObject.getType());
		}
	}
}
