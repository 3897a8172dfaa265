/*
 * A tile that reacts to a hit by shattering, releasing an item, or just bumping. initItem reads
 * the PropertyID map property once to set breakability and which item counter starts at one.
 * setHit routes each hit using those flags, and showItem spawns the item above the tile, calling
 * becomeEmptyBox when the counter reaches zero. act keeps the sprite's y tied to the physics body,
 * and draw picks a texture from the same flags.
 */
package stickman.adventure.shadow.actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Stage;

import stickman.adventure.shadow.actor.items.Axe;
import stickman.adventure.shadow.actor.items.Burger;
import stickman.adventure.shadow.actor.items.Cola;
import stickman.adventure.shadow.actor.items.HiddenCoin;
import stickman.adventure.shadow.actor.items.Piece;
import stickman.adventure.shadow.actor.items.SpeedBoots;
import stickman.adventure.shadow.actor.items.Vine;
import stickman.adventure.shadow.world.BrickBody;
import stickman.adventure.shadow.manager.SoundManager;
import stickman.adventure.shadow.physics.MapObject;
import stickman.adventure.shadow.physics.PlayerController;
import stickman.adventure.shadow.resource.AnimationPath;
import stickman.adventure.shadow.resource.NewAssetsManager;
import stickman.adventure.shadow.resource.TexturePath;

public class ItemBrick extends TileActor {
	MapObject mapObject;
	BrickBody brickBody;

	//animation
	float stateTime;

	//items
	Vector2 itemPosition;
	Vector2 itemSize;
	int coinCount;
	int fishAxeCount;
	int holyWaterCount;
	int speedBootCount;

	float elapsedTime;
	boolean breakable;
	boolean emptied;
	boolean bumpLocked;

	public ItemBrick(MapObject item){
		super(item);
		
		mapObject = item;
		screenRectangle.x = item.bounds.x;
		screenRectangle.y = item.bounds.y;
		stateTime = 0f;
		brickBody = item.body;
		initItem();
		bumpLocked = false;
	}

	private void initItem(){
		emptied = false;
		if (mapObject.getProperty("PropertyID").equals("Brick")){
			breakable = true;
		}
		else{
			breakable = false;
		}
		
		final float x, y, w, h;
		// The item box is 80% of the tile size. For a 32x32 tile the item is 25.6x25.6, shifted
		// 2.56 right, with its y starting 35.2 above the tile's y, just past the top.
		w = screenRectangle.width * 0.8f;
		h = screenRectangle.height * 0.8f;
		x = screenRectangle.x + w * 0.1f;
		y = screenRectangle.y + screenRectangle.height * 1.1f;
		itemPosition = new Vector2(x, y);
		itemSize = new Vector2(w, h);
		
		coinCount = 0;
		fishAxeCount = 0;
		holyWaterCount = 0;
		speedBootCount = 0;

		// Only the matching counter is set to 1. Fish and Axe share fishAxeCount because showItem
		// decides per hit which of the two appears.
		if ("Coin".equals(mapObject.getProperty("PropertyID")))
			coinCount = 1;
		else if ("Fish".equals(mapObject.getProperty("PropertyID")))
			fishAxeCount = 1;
		else if ("HolyWater".equals(mapObject.getProperty("PropertyID")))
			holyWaterCount = 1;
		else if ("Axe".equals(mapObject.getProperty("PropertyID")))
			fishAxeCount = 1;
		else if ("SpeedBoots".equals(mapObject.getProperty("PropertyID")))
			speedBootCount = 1;
		else if ("Brick".equals(mapObject.getProperty("PropertyID")))
			breakable = true;
	}
	
	private boolean isInCamera() {
		// A brick is visible when its body x lies between edge - 12.5 and edge + 25.5, that is,
		// the 25-wide view plus margins.
		return (brickBody.getX() < WorldUtils.getScreenEdgePosition() + 25 + 0.5f && 
				brickBody.getX() > WorldUtils.getScreenEdgePosition() - 12.5f);
	}
	
	private boolean isOutLeftEdge() {
		return (brickBody.getX() < WorldUtils.getScreenEdgePosition() - 12.5f);
	}
	
	@Override
	public void act(float deltaTime){
		elapsedTime += deltaTime;
		
		stateTime += deltaTime;

		// Screen y is recomputed every frame from the body's y minus 0.3, so any movement of the
		// body shows in the sprite.
		screenRectangle.y = transformToScreen(brickBody.getY() - 0.3f);
	}
	
	public void becomeEmptyBox(){
		// Only bricks with a ReplaceID become empty. Without one, emptied stays false and every
		// later hit still reaches showItem.
		if (mapObject.getProperty("ReplaceID") != null){
			emptied = true;
			brickBody.replaced = true;
		}
	}

	@Override
	public void beginContact(Contact contact, Fixture myFixture,
			Fixture otherFixture) {
		
	}

	@Override
	public void preSolve(Contact contact, Fixture myFixture, Fixture otherFixture) {
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		if (!isInCamera()) return;
		
		if (isOutLeftEdge()) remove();
		
		super.draw(batch, parentAlpha);
		
		// Texture choice, in order: Brick tiles use their own map region, emptied boxes use the
		// empty-box texture, Vine boxes look like a plain brick, and everything else plays the
		// shine animation at stateTime.
		if (mapObject.getProperty("PropertyID").equals("Brick"))
			batch.draw(mapObject.region, screenRectangle.x, screenRectangle.y, 
					screenRectangle.width, screenRectangle.height);
		else if (emptied)
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_EmptyBox),
					screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		else if (mapObject.getProperty("PropertyID").equals("Vine"))
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_Brick),
					screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		else 
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.brickShine).getKeyFrame(stateTime), 
					screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
	}

	@Override
	public void reset() {
		
	}

	public void setHit(boolean flag){
		System.out.println("Hit by Max");
		// Breakable bricks shatter only when PlayerController.isAlive() returns false. Otherwise,
		// like emptied boxes, they just play the bump sound. The flag argument is never read.
		if (breakable){
			if (!PlayerController.getInstance().isAlive()){
				breakable = false;
				shatter();	//shatter and dispose himself
				remove();
			}
			else{
				SoundManager.getInstance().playSound("audio/bump.wav", 1);
			}
			
		}
		else if (!emptied){
			showItem();
		}
		else {
			SoundManager.getInstance().playSound("audio/bump.wav", 1);
		}
	}


	public void showItem(){
		//show props
		if (mapObject.getProperty("PropertyID") != null){
			
			String itemName = mapObject.getProperty("PropertyID");
			
			// Fish and Axe boxes give a Burger while isAlive() is true and an Axe otherwise,
			// whichever of the two the map named.
			if ("Fish".equals(itemName) || "Axe".equals(itemName)) {
				if (PlayerController.getInstance().isAlive())
					itemName = "Fish";
				else
					itemName = "Axe";
			}
			
			// Each branch spawns its item at itemPosition on the brick's stage, matches the
			// brick's z-index, pops it, and empties the box once its counter reaches zero. The
			// coin branch also credits the player.
			if (itemName.equals("Coin")){
				HiddenCoin coin = new HiddenCoin(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
				getStage().addActor(coin);
				coin.setZIndex(getZIndex());
				coin.pop();
				
				// Starting from 1, the counter reaches 0 on the first coin, so the box empties
				// after a single hit when ReplaceID is set.
				coinCount--;
				if (coinCount == 0) becomeEmptyBox();
				
				PlayerController.getInstance().addCoin();
				
				SoundManager.getInstance().playSound("audio/coin.wav", 1);
			}
			else if (itemName.equals("Fish")){

				Burger fish = new Burger(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y * 0.5f);
				getStage().addActor(fish);
				fish.setZIndex(getZIndex());
				fish.pop();
				
				fishAxeCount--;
				if (fishAxeCount == 0) becomeEmptyBox();
				
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}
			else if (itemName.equals("Axe")){
				Axe axe = new Axe(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
				getStage().addActor(axe);
				axe.setZIndex(getZIndex());
				axe.pop();
				
				fishAxeCount--;
				if (fishAxeCount == 0) becomeEmptyBox();
				
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}
			else if (itemName.equals("HolyWater")){
				Cola cola = new Cola(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
				getStage().addActor(cola);
				cola.setZIndex(getZIndex());
				cola.pop();
				
				holyWaterCount--;
				if (holyWaterCount == 0) becomeEmptyBox();
				
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}
			else if (itemName.equals("SpeedBoots")) {
				SpeedBoots speedBoots = new SpeedBoots(itemPosition.x, itemPosition.y, itemSize.x, itemSize.y);
				getStage().addActor(speedBoots);
				speedBoots.setZIndex(getZIndex());
				speedBoots.pop();
				
				speedBootCount--;
				if (speedBootCount == 0) becomeEmptyBox();
				
				SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
			}
			else if (itemName.equals("Vine")) {
				// The vine is placed at the tile's map bounds, 10 above its y, rather than at
				// itemPosition. It empties the box without using a counter.
				Vine vine = new Vine(mapObject.bounds.x, mapObject.bounds.y + 10);
				getStage().addActor(vine);
				vine.setZIndex(getZIndex());
				vine.pop();
				
				becomeEmptyBox();
			}
		}
	}
	
	/////////////////// UTILS ///////////////////////
	
	private void shatter(){
		// Splits the tile into four half-size pieces, one per quadrant. Each is pushed sideways by
		// 5, and the upper pair is thrown higher (15 against 5).
		float w = screenRectangle.width;
		float h = screenRectangle.height;
		float x = screenRectangle.x;
		float y = screenRectangle.y;
		Stage stage = PlayerController.getInstance().stage;
		
		// With no stage on the player controller no pieces appear, but the break sound still plays
		// and the body is still flagged as shattered.
		if (stage != null){
			Piece f1, f2, f3, f4;
			f1 = new Piece((String)mapObject.properties.get("Piece"), x, y, w / 2, h / 2);
			f2 = new Piece((String)mapObject.properties.get("Piece"), x + w / 2, y, w / 2, h / 2);
			f3 = new Piece((String)mapObject.properties.get("Piece"), x, y + h / 2, w / 2, h / 2);
			f4 = new Piece((String)mapObject.properties.get("Piece"), x + w / 2, y + h / 2, w / 2, h / 2);
			stage.addActor(f1);
			stage.addActor(f2);
			stage.addActor(f3);
			stage.addActor(f4);
			f1.push(-5, 5);
			f2.push(5, 5);
			f3.push(-5, 15);
			f4.push(5, 15);
		}
		
		SoundManager.getInstance().playSound("audio/breakblock.wav", 1);
		
		brickBody.shattered = true;
	}
}
