/*
 * Links a water area of the map to a physics body and keeps the clocks of its water-drop effect.
 * The constructor builds a WaterBody over the screen rectangle GameActor set up and points it back
 * at this actor. splash starts a drop, and act advances the clocks before GameActor's own act.
 */
package stickman.adventure.shadow.actor;

import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.world.WaterBody;

/**
 * Water over its map bounds: a player who falls in drowns, and whatever falls in starts a water
 * drop at its x (waterdropPosition is the drop's left side in px, the drop being 72 wide).
 */
public abstract class WaterActor extends GameActor {
    protected float stateTime;
    protected int frame;
    protected boolean waterdrop;
    protected float waterdropPosition;
    protected float waterdropStateTime;

    public WaterActor(MapObject mapObject) {
        super(mapObject);
        new WaterBody(screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height).actor = this;
    }

    public void splash(float xPx) {
        waterdrop = true;
        // Centres the 72 px drop on xPx: a splash at 200 puts the left side at 164, so the drop
        // spans 164 to 236. Splashing again restarts the drop's clock at 0.
        waterdropPosition = xPx - 36f;
        waterdropStateTime = 0f;
    }

    @Override
    public void act(float delta) {
        stateTime += delta;
        // The drop's clock runs only while a drop is showing; stateTime always runs.
        if (waterdrop) waterdropStateTime += delta;
        super.act(delta);
    }
}
