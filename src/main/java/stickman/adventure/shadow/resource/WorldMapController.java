/*
 * Singleton that owns the world map. loadWorld reads the tiled map for a world index, builds a
 * MapGraph from it and records which levels have map files. It then puts scenery, level icon,
 * player, light and play-button actors into the actors set. A move asks the graph for one step at
 * a time to build a route of nodes, turns the route into segments and plays them as a sequence of
 * tweens. Each tween's end callback updates currentNode, saves the standing position at level
 * nodes and changes the walk animation. When the last segment ends, advancePath starts a queued
 * move or stops and shows the light and play button.
 */
package stickman.adventure.shadow.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import stickman.adventure.shadow.core.ActionFactory;
import stickman.adventure.shadow.util.AssetLocator;
import stickman.adventure.shadow.core.EffectManager;
import stickman.adventure.shadow.util.GameData;
import stickman.adventure.shadow.util.NumberUtils;
import stickman.adventure.shadow.util.SettingsManager;
import stickman.adventure.shadow.manager.SoundManager;

///世界地图控制器
public final class WorldMapController {	
	/**
	 * One leg of a walk between adjacent nodes. animName is the direction of the next leg and is
	 * applied when this leg ends. length is the straight-line distance cut to an int, so (0,0) to
	 * (30,40) gives 50.
	 */
	private static final class PathSegment{
		public MapNode from;
		public MapNode to;
		public String animName;
		public boolean last;
		public int length;
		public PathSegment(MapNode from,MapNode to,String animName){
			this.from = from;
			this.to = to;
			this.animName = animName;
			last = false;
			length = (int)Math.sqrt((from.x-to.x)*(from.x-to.x)+(from.y-to.y)*(from.y-to.y));
		}
	}
	
	static WorldMapController instance;
	private static String DEFAULT_LEVEL = "level1";
	
	com.badlogic.gdx.maps.tiled.TiledMap mapData;
	/**
	 * The node the player stands on; it changes as each leg of a walk ends, not when the walk
	 * starts.
	 */
	public MapNode currentNode;
	public int currentWorld;
	
	AnimationActor maxActor;
	
	private final float moveSpeed = 300f;
	AnimationActor lightActor;
	
	private ArrayList<CountLabel> levelActors;//全部关卡	
	/**
	 * Maps each level order to whether its map file exists; it is rebuilt on each world load.
	 */
	public HashMap<Integer, Boolean> levelEnabled;
	
	/**
	 * actors collects everything meant for the stage and needsRedraw marks that it changed;
	 * loadWorld resets both.
	 */
	Set<com.badlogic.gdx.scenes.scene2d.Actor> actors;
	boolean needsRedraw;
	
	ShiftedHitActor playButton;
	
	com.badlogic.gdx.audio.Sound moveSound;
	
	private com.badlogic.gdx.assets.loaders.FileHandleResolver resolver;
	private MapGraph graph;
	private aurelienribon.tweenengine.Timeline timeline;
	/**
	 * Destinations queued during a walk; advancePath keeps only the last one added and drops the
	 * rest.
	 */
	LinkedList<MapNode> pendingNodes;//准备要移动的点
	
	/**
	 * True from moveTo until advancePath finds nothing queued.
	 */
	boolean moving;
	
	private WorldMapController(){
		currentWorld = -1;
		
		// Lets TmxMapLoader find the map and the files it refers to through AssetLocator.
		resolver = new com.badlogic.gdx.assets.loaders.FileHandleResolver(){
			@Override
			public com.badlogic.gdx.files.FileHandle resolve(String fileName) {
				return AssetLocator.getInstance().getFile(fileName);
			}
			
		};		
		
		pendingNodes = new LinkedList<MapNode>();
		
		moving = false;
		
		// Loads the saved world on first use; passing false restores the saved standing position.
		loadWorld(GameData.getInstance().getCurrentWorld(), false);
		
	}
	
	/**
	 * Returns the direction key under which a lists b, or null when they are not adjacent.
	 */
	private static String directionBetween(MapNode a,MapNode b){
		String dir=null;
		for(String key:a.neighbors.keySet()){
			if(b==a.neighbors.get(key)){
				dir=key;break;
			}
		}
		return dir;
	}
	
	/**
	 * Needs at least two nodes and makes one segment per consecutive pair. Each animName is the
	 * direction of the following pair, and the final segment keeps the value before it. Example:
	 * for A, B, C, both A→B and B→C get dir(B,C), and B→C is marked last.
	 */
	private ArrayList<PathSegment> buildSegments(ArrayList<MapNode> nodes){
		ArrayList<PathSegment> segments = new ArrayList<PathSegment>();
		String dir = null;
		for(int i=0;i<nodes.size()-1;i++){
			MapNode a = nodes.get(i);			
			MapNode b = nodes.get(i+1);
			if(i!=nodes.size()-2){
				MapNode c = nodes.get(i+2);
				dir = directionBetween(b,c);
			}

			segments.add(new PathSegment(a,b,dir));
		}
		segments.get(segments.size()-1).last=true;
		return segments;
	}

	
	public static WorldMapController getInstance(){
		return instance == null?(instance = new WorldMapController()):instance;		
	}
	
	/**
	 * Null actors are printed and skipped.
	 */
	private void addActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
		if (actor == null) {
			System.out.println("error  add null");
		} else {
			actors.add(actor);
			needsRedraw = true;
		}
	}
	
	/**
	 * Builds scenery actors from the MapObject layer, then a level icon for each level that
	 * matches its unlock state. It then places the player on the default level node, or on the
	 * first icon's node unless the saved stand position names a known node. Finally it shows the
	 * light.
	 */
	private void loadLevels( boolean useDefaultLevel) {		
		com.badlogic.gdx.maps.MapLayer layer = mapData.getLayers().get("MapObject");	
		for (com.badlogic.gdx.maps.MapObject mapObject : layer.getObjects()) {	
			com.badlogic.gdx.maps.MapProperties properties = mapObject.getProperties();
			String path = (String) properties.get("animationPath");
			String name = (String) properties.get("Name");
			String activeBounds = (String) properties.get("hitbig");
			
			float x = ((Float) mapObject.getProperties().get("x")).floatValue();
			float y = ((Float) mapObject.getProperties().get("y")).floatValue();
			float width = ((Float) mapObject.getProperties().get("width")).floatValue();
			float height = ((Float) mapObject.getProperties().get("height")).floatValue();
			com.badlogic.gdx.math.Vector2 position = new com.badlogic.gdx.math.Vector2(x + width / 2f, y + height / 2f);
			AnimationActor actor = new AnimationActor(
					NewAssetsManager.getInstance().getAnimation(path));
			actor.setName(name);
			actor.setPosition(position.x,position.y);
			actor.setPlay(true);					
			// When hitbig is "true", the actor's bounds become the object's rectangle, centred on
			// its position.
			if ("true".equals(activeBounds)) {
				float aniWidth = ((Float) properties.get("width")).floatValue();
				float aniHeight = ((Float) properties.get("height")).floatValue();
				actor.setOrginalType(AnimationActor.NORMAL);
				actor.setBounds(position.x - aniWidth / 2, position.y
						- aniHeight / 2, aniWidth, aniHeight);
			}
			com.badlogic.gdx.maps.MapProperties props = mapObject.getProperties();
			if(props.containsKey("upDown")){
				String updown[] = ((String) props.get("upDown")).split(",");
				// An upDown value that does not have exactly three parts skips the rest of this
				// object, so that actor is never added.
				if (updown.length != 3)
					continue;
				actor.addAction(ActionFactory.createUpDownAction(Integer.parseInt(updown[0]),
						Integer.parseInt(updown[1]),
						Integer.parseInt(updown[2])));
			}
			addActor(actor);
		}
		ItemData[] levels = graph.levelsByOrder.values().toArray(new ItemData[]{});
		for(ItemData level : levels){
			com.badlogic.gdx.graphics.g2d.TextureRegion icon;
			if(isLevelUnlocked(level.count)){
				icon = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.levelUnLock);
			}else{
				icon = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.levelLock);
			}
			CountLabel levelIcon = new CountLabel(icon, level,level.name);
			levelActors.add(levelIcon);
			addActor(levelIcon);
		}
		maxActor = new AnimationActor(getDirectionAnimation("Right"));
		maxActor.setName("max");
		maxActor.setOrginalType(AnimationActor.CENTER_BOTTOM);
	
		if (useDefaultLevel) {
			currentNode = graph.getNode(DEFAULT_LEVEL);
		}else{
			currentNode = levelActors.get(0).data;	
			String posName = GameData.getInstance().data.maxStandPosName;
			if(posName != null){
				MapNode node = graph.getNode(posName);
				if(node != null){
					currentNode = node;
				}
			}
		}
		maxActor.setPosition(currentNode.x, currentNode.y);		
		addActor(maxActor);
		showLight();
	}
	
	/**
	 * A null path or any exception during lookup counts as missing.
	 */
	private static boolean mapFileExists(String path) {
		try {
			return path != null
					&& AssetLocator.getInstance().getFile(path).exists();
		} catch (Throwable e) {
			// nothing
		}
		return false;
	}
	
	/**
	 * Ten levels per world: 15 gives 1 and 41 gives 4. IDs above a numeric
	 * StringResource.maxLevel, IDs from 1 to 10, and any unmatched ID such as 0 or 55 all give 0.
	 */
	public static int getWorldIndex(int levelID){
		int worldIndex = 0;
		if((NumberUtils.isNumeric(StringResource.maxLevel)
				&& levelID>Integer.parseInt(StringResource.maxLevel))||(levelID>0&&levelID<=10)){
			worldIndex = 0;
		}else if(levelID>10&&levelID<=20){
			worldIndex = 1;
		}else if(levelID>20&&levelID<=30){
			worldIndex = 2;
		}else if(levelID>30&&levelID<=40){
			worldIndex = 3;
		}else if(levelID>40&&levelID<=50){
			worldIndex = 4;
		}		
		return worldIndex; 
	}
	
	/**
	 * Any name other than the four directions, null included, gives null.
	 */
	private static com.badlogic.gdx.graphics.g2d.Animation<com.badlogic.gdx.graphics.g2d.TextureRegion> getDirectionAnimation(String directon){
		com.badlogic.gdx.graphics.g2d.Animation<com.badlogic.gdx.graphics.g2d.TextureRegion> max = null;
		if(directon!=null){
			if(directon.equals("Right")){
				max = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxRight);
			}else if(directon.equals("Left")){
				max = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxLeft);
			}else if(directon.equals("Up")){
				max = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxUp);
			}else if(directon.equals("Down")){
				max = NewAssetsManager.getInstance().getAnimation(AnimationPath.mapMaxDown);
			}
		}
		return max;
	}
	
	/**
	 * A level is enabled only when its map file resolves and exists.
	 */
	private void refreshLevelStates(){
		
	    for(ItemData item : graph.levelsByOrder.values()) {
	    	Boolean flag = mapFileExists(item.mapFilePath);
	    	levelEnabled.put(item.count,flag);
	    }
	}
	///获取最近路点
	private void advancePath(){
		// With nothing queued the walk ends: the player animation stops, the light and play button
		// appear at currentNode, and the step sound stops.
		if(pendingNodes.size()<1){
			moving = false;
			maxActor.setPlay(false);
			showLight();
			if(moveSound!=null) {
				moveSound.stop();
			}
			return;
		}
		// Only the most recently queued destination is used.
		MapNode n = pendingNodes.removeLast();
		pendingNodes.clear();
		moveTo(n);
	}
	
	///解锁关卡
	public final void unlockLevel(int count){
		

		// Only the icon changes; isLevelUnlocked still reads the saved unlock list and
		// levelEnabled.
		for(CountLabel label : levelActors){
			if(label.data.count == count){
				com.badlogic.gdx.graphics.g2d.TextureRegion unlockedIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelUnLock);
				label.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(unlockedIcon));				
			}
		}
		
	}

	
	///加载地图
	public final void loadWorld(int index, boolean useDefaultLevel) {
		// Each per-world collection is replaced, so actors from the previous world are no longer
		// tracked.
		currentWorld = index;
		levelActors = new ArrayList<CountLabel>();
		levelEnabled = new HashMap<Integer, Boolean>();
		actors = new HashSet<com.badlogic.gdx.scenes.scene2d.Actor>();
		needsRedraw = false;
		maxActor = null;
		
		GameData.getInstance().data.playmapOrder = String.valueOf(index);
		String path = MapConfig.getInstance().getMapPath(index);
		mapData = new com.badlogic.gdx.maps.tiled.TmxMapLoader(resolver).load(path);
		graph = new MapGraph(mapData);
		// The order matters: the graph must exist before level states are refreshed, and
		// levelEnabled must be filled before loadLevels calls isLevelUnlocked.
		refreshLevelStates();		
		loadLevels(useDefaultLevel);
	
	}	
	
	///移动
	final void moveTo(MapNode dest){
		// The light and play button are hidden for the walk.
		moving = true;
		if(lightActor!=null&&lightActor.isVisible()) {
			lightActor.setVisible(false);
		}

		if(playButton!=null) {
			playButton.setVisible(false);
		}

		// Already at the destination: advancePath either starts a queued move or ends the walk
		// right away.
		if(dest == currentNode){
			advancePath();
			return;
		}

		// walk the graph one neighbour at a time until the destination is reached
		MapNode node = currentNode;
		ArrayList<MapNode> moveNodes = new ArrayList<MapNode>(graph.nodes.size());
		moveNodes.add(node);
		while(node != dest){
			node = graph.findNextNode(node, dest);
			moveNodes.add(node);
		}
		
		// The route starts with currentNode and ends with dest, so it has at least two entries
		// here.
		ArrayList<PathSegment> path = buildSegments(moveNodes);

		MapNode previousNode = moveNodes.get(0);
		// This local hides the field; it is only the route's second node, used to pick the first
		// walk direction.
		MapNode currentNode = moveNodes.get(1);
		
		String direction = directionBetween(previousNode,currentNode);
		
		AnimationActor actor = maxActor;
		actor.setAnimation(getDirectionAnimation(direction));
		// Stops any tweens still running on the player, so the new sequence starts from where it
		// stands.
		EffectManager.tweenManager.killTarget(actor);
		
		timeline = aurelienribon.tweenengine.Timeline.createSequence();
		
		for(PathSegment segment : path){
			com.badlogic.gdx.math.Vector2 target = new com.badlogic.gdx.math.Vector2(segment.to.x, segment.to.y);
			// A 150-unit leg at 300 units per second lasts 0.5 seconds.
			float duration = segment.length/moveSpeed;
			SegmentEndListener listener = new SegmentEndListener(actor,segment);
			actor.setPlay(true);
			// Type 3 tweens x and y together.
			aurelienribon.tweenengine.Tween tw = aurelienribon.tweenengine.Tween.to(actor, 3, duration);
			tw.target(target.x, target.y);
			tw.setCallback(listener);
			tw.ease(aurelienribon.tweenengine.TweenEquations.easeNone);
			// append the tween to the sequence
			if(timeline.isStarted()){
				throw new RuntimeException("You can't push anything to a timeline once it is started");
			}
			timeline.push(tw);
		}
		
		// register the sequence with the shared tween manager and start it
		aurelienribon.tweenengine.BaseTween<?> started = timeline;
		aurelienribon.tweenengine.TweenManager manager = EffectManager.tweenManager;
		// The timeline is added only if the shared manager does not already hold it.
		if(!manager.getObjects().contains(started)){
			manager.add(started);
		}
		EffectManager.tweenManager.resume();
		// The step sound loops for the whole walk and is stopped in advancePath.
		if(SettingsManager.getInstance().soundOn) {
			moveSound = SoundManager.getInstance().getSound("audio/step1.wav");
			moveSound.loop();
			moveSound.play();
		}
	}

	/**
	 * Creates the light actor once, then centres it on currentNode on each call. Re-adding it and
	 * the play button is harmless because actors is a set.
	 */
	public final void showLight(){
		if(lightActor == null){
			lightActor = new AnimationActor();
			lightActor.setOrginalType(AnimationActor.CENTER);
			lightActor.setName("light");
		}
		lightActor.setVisible(true);
		lightActor.setPosition(currentNode.x,currentNode.y);
		lightActor.setPlay(true);		
		lightActor.setAnimation(
				NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.lightOnButtonEffect));
		
		addActor(lightActor);
		showPlayButton();
	}

	private final class SegmentEndListener implements aurelienribon.tweenengine.TweenCallback{
		AnimationActor actor;
		PathSegment segment;
		public SegmentEndListener(AnimationActor actor,PathSegment segment){
			this.actor = actor;
			this.segment = segment;
		}

		@Override
		public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
			// Runs as each leg ends: currentNode moves to the leg's end and the standing name is
			// stored. Game data is saved only at nodes whose name starts with "level". The last
			// leg hands control to advancePath; any other leg turns the walk animation to the next
			// direction.
			currentNode = segment.to;
			GameData gd = GameData.getInstance();
			MapNode pn = currentNode;
			if (pn == null) {
				gd.data.maxStandPosName = null;
			} else {
				gd.data.maxStandPosName = pn.posName;
			}
			if(pn.posName.startsWith("level")){
				gd.save();
			}
			if(segment.last){
				advancePath();
			}			
			else {
				actor.setAnimation(getDirectionAnimation(segment.animName));
			}
			
		}
		
	}
	
	/**
	 * Unknown level ids are ignored.
	 */
	public final void moveToLevel(int levelId) {
		ItemData dest = graph.getLevel(levelId);		
		if (dest != null) {
			moveTo(dest);
		}
	}

	public final void showPlayButton() {		
		// Only level nodes show the button; it is created once and placed 55 units above the node,
		// with levelId holding the level id.
		if (currentNode instanceof ItemData) {
			if (playButton == null) {
				playButton = new ShiftedHitActor();			
				playButton.setName("play button");				
				playButton.setOrginalType(AnimationActor.CENTER_BOTTOM);
				com.badlogic.gdx.scenes.scene2d.Action action = ActionFactory.createLoopAction(5f, -1, 2f);
				playButton.addAction(action);
			}
			ItemData levelNode = (ItemData)currentNode;
			int levelId = levelNode.count;
			playButton.setVisible(true);
			playButton.setPosition(currentNode.x, currentNode.y + 55f);
			playButton.levelId = levelId;			
			playButton.setPlay(true);	
			
			// A locked level, or one with no map file, still shows the button, but with the
			// cannot-play animation.
			if (isLevelUnlocked(levelId)) {
				playButton.setAnimation(
					NewAssetsManager.getInstance().	
						getAnimation(AnimationPath.playButtonOut));
			} else {								
				playButton.setAnimation(
						NewAssetsManager.getInstance().	
							getAnimation(AnimationPath.cannotPlayButtonOut));				
			}
		}
		addActor(playButton);
	}

	
	/**
	 * Returns -1 when standing on a node that is not a level.
	 */
	public final int getCurrentLevel() {
		int level = -1;
		if (currentNode instanceof ItemData) {
			ItemData levelNode = (ItemData) currentNode;
			level = levelNode.count;
		}

		return level;
	}
	
	/**
	 * A level missing from levelEnabled, such as one from another world, counts as locked.
	 */
	public final boolean isLevelUnlocked(int levelId){
		StringBuilder idString = new StringBuilder(String.valueOf(levelId));
		// Needs the id in the saved unlock list and the level's map file (levelEnabled).
		return GameData.getInstance().data.unlockLevels.contains(idString.toString()) &&
				  Boolean.TRUE.equals(levelEnabled.get(Integer.valueOf(levelId)));
	}

	/**
	 * Null when the current world has no level with that order.
	 */
	public final ItemData getLevel(int level){
		return graph.getLevel(level);
	}
	
}
