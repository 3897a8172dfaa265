/*
 * Tests one model object and answers whether the caller should accept it.
 */
package stickman.adventure.shadow.physics;

public interface Filter
{
	public boolean accept (Object model);
}
