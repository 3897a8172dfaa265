/*
 * Builds each kind of level body and hands it back to the caller. Most factories pass their px
 * arguments straight to the body's constructor. The fly axe and fire ball take wu instead, and
 * createJointBrick converts px to wu itself at 32 px per wu. Both getScreenEdgePosition and
 * createJointBrick reach the camera world through the PlayerController singleton.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.math.Rectangle;

import stickman.adventure.shadow.body.VineBody;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.world.BoomerangBody;
import stickman.adventure.shadow.world.BrickBody;
import stickman.adventure.shadow.world.BridgeBody;
import stickman.adventure.shadow.world.BrokenBrickBody;
import stickman.adventure.shadow.world.CactusBody;
import stickman.adventure.shadow.world.CameraController;
import stickman.adventure.shadow.world.CannonBulletBody;
import stickman.adventure.shadow.world.CoinBody;
import stickman.adventure.shadow.world.FireBallBody;
import stickman.adventure.shadow.world.FlyAxeBody;
import stickman.adventure.shadow.world.GiantRockBody;
import stickman.adventure.shadow.world.GuideBoardBody;
import stickman.adventure.shadow.world.HammerBody;
import stickman.adventure.shadow.world.HornetBody;
import stickman.adventure.shadow.world.JointPlatform;
import stickman.adventure.shadow.world.RectBody;
import stickman.adventure.shadow.world.SpearBody;
import stickman.adventure.shadow.world.SpiderBody;
import stickman.adventure.shadow.world.SpiderKingBody;
import stickman.adventure.shadow.world.SpineWormBody;
import stickman.adventure.shadow.world.SpringBody;
import stickman.adventure.shadow.world.StoneBody;

/**
 * Factories of the level's bodies in PhysicsWorld.world. Unless a factory says wu, x and y are the
 * lower-left corner in px and w, h the size in px; the bodies keep their centre and size in wu.
 */
public class WorldUtils {

    /**
     * Left edge of the camera's view, in wu.
     */
    public static float getScreenEdgePosition() {
        // With no camera world set yet, the edge is taken as 0 rather than failing.
        CameraController camera = PlayerController.getInstance().world;
        return camera == null ? 0f : camera.focus.position.x - 12.5f;
    }

    /**
     * The solid body of a map tile.
     */
    public static BrickBody createBrick(float x, float y, float w, float h) {
        return new BrickBody(x, y, w, h);
    }

    public static CoinBody createCoin(float x, float y, float w, float h) {
        return new CoinBody(x, y, w, h);
    }

    /**
     * Holy water, fish, axe and speed boots all build a plain CoinBody, the same as a coin. Only
     * the factory name tells the pickups apart.
     */
    public static CoinBody createHolyWater(float x, float y, float w, float h) {
        return new CoinBody(x, y, w, h);
    }

    /**
     * Takes its px corner and size from a map rectangle instead of four floats.
     */
    public static CoinBody createFish(Rectangle bounds) {
        return new CoinBody(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public static CoinBody createAxe(float x, float y, float w, float h) {
        return new CoinBody(x, y, w, h);
    }

    public static CoinBody createSpeedBoots(float x, float y, float w, float h) {
        return new CoinBody(x, y, w, h);
    }

    /**
     * The coin a box pops: it was counted when the box was hit, so the player cannot take it.
     */
    public static CoinBody createHiddenCoin(float x, float y, float w, float h) {
        CoinBody body = new CoinBody(x, y, w, h);
        // A body with edible false is still created and collides; only the flag differs from a
        // normal coin.
        body.edible = false;
        return body;
    }

    /**
     * Built exactly like a hidden coin: it is not edible either.
     */
    public static CoinBody createPiece(float x, float y, float w, float h) {
        CoinBody body = new CoinBody(x, y, w, h);
        body.edible = false;
        return body;
    }

    /**
     * Centre and size in wu.
     */
    public static FlyAxeBody createFlyAxe(float x, float y, float w, float h) {
        // Unlike the px factories, the caller must already have converted to wu and to a centre
        // point.
        return new FlyAxeBody(x, y, w, h);
    }

    /**
     * Centre and size in wu.
     */
    public static FireBallBody createFireBall(float x, float y, float w, float h) {
        return new FireBallBody(x, y, w, h);
    }

    public static RectBody createDebugBody(float x, float y, float w, float h) {
        return new RectBody(x, y, w, h);
    }

    public static BrokenBrickBody createBrokenBrick(float x, float y, float w, float h) {
        return new BrokenBrickBody(x, y, w, h);
    }

    public static CactusBody createCactus(float x, float y, float w, float h) {
        return new CactusBody(x, y, w, h);
    }

    public static GiantRockBody createGiantRock(float x, float y, float w, float h) {
        return new GiantRockBody(x, y, w, h);
    }

    public static GuideBoardBody createGuideBoard(float x, float y, float w, float h) {
        return new GuideBoardBody(x, y, w, h);
    }

    public static HornetBody createHornet(float x, float y, float w, float h) {
        return new HornetBody(x, y, w, h);
    }

    public static SpearBody createSpear(float x, float y, float w, float h) {
        return new SpearBody(x, y, w, h);
    }

    public static SpiderBody createSpider(float x, float y, float w, float h) {
        return new SpiderBody(x, y, w, h);
    }

    public static SpiderKingBody createSpiderKing(float x, float y, float w, float h) {
        return new SpiderKingBody(x, y, w, h);
    }

    public static SpineWormBody createSpineWorm(float x, float y, float w, float h) {
        return new SpineWormBody(x, y, w, h);
    }

    public static SpringBody createSpring(float x, float y, float w, float h) {
        return new SpringBody(x, y, w, h);
    }

    public static StoneBody createStone(float x, float y, float w, float h) {
        return new StoneBody(x, y, w, h);
    }

    /**
     * Removes the stone's body after the world step.
     */
    public static void destroyStone(StoneBody body) {
        body.destroy();
    }

    public static VineBody createVine(float x, float y, float w, float h) {
        return new VineBody(x, y, w, h);
    }

    /**
     * x, y is the hinge corner in px; the bridge is length x height px.
     */
    public static BridgeBody createBasculeBridge(float x, float y, float length, float height, String direction) {
        // The direction string is passed on unchanged; this factory does not check it.
        return new BridgeBody(x, y, length, height, direction);
    }

    public static BoomerangBody createBoomerangs(float x, float y, float w, float h) {
        return new BoomerangBody(x, y, w, h);
    }

    public static CannonBulletBody createCannonBullet(float x, float y, float w, float h) {
        return new CannonBulletBody(x, y, w, h);
    }

    public static HammerBody createHammer(float x, float y, float w, float h) {
        return new HammerBody(x, y, w, h);
    }

    /**
     * A cross of 1 wu bricks turning about the centre brick at (x, y, w, h) px.
     */
    public static JointPlatform createJointBrick(float x, float y, float w, float h, int left, int down, int right, int up) {
        // Converts the corner to a centre before dividing by 32. For example, x=64, y=96, w=h=32
        // gives a centre of (2.5, 3.5) wu and a size of 1×1 wu. The four arm values are passed on
        // unchanged. Unlike getScreenEdgePosition, this uses the controller's world without a null
        // check.
        return new JointPlatform(PlayerController.getInstance().world, (x + w * 0.5f) / 32f, (y + h * 0.5f) / 32f,
                w / 32f, h / 32f, left, down, right, up);
    }
}
