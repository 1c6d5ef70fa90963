/*
 * Streams scene items out of packed level data as the camera scrolls, keeps the live sprite list,
 * and answers proximity and collision queries for gameplay. load reads shape templates plus one
 * level into memory, while loadChunks keeps every chunk and update appends a randomly chosen
 * chunk, shifted by chunkOffset, whenever the current one runs out. Each update first spawns items
 * whose left edge has reached the right side of the view, then processSprite culls and
 * collision-tests every sprite, and finally flushPending applies the adds and removals queued by
 * addSprite and removeLater. paint sorts live sprites by y and draws them shifted by the camera.
 * saveState and restoreState snapshot and rewind the stream position, sprite list and several
 * GameFlow and GameConfig statics.
 */
package level;

import app.hazard.Cannonball;
import app.hazard.Trap;
import app.scene.GroupObject;
import app.scene.ImageObject;
import app.scene.IndexedObject;
import app.scene.PlaceholderObject;
import app.scene.SceneItem;
import app.scene.SceneObject;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GameFlow;
import com.garlevel.knighttestgame.GamePlay;
import com.garlevel.util.GameUtils;

import registry.TypeRegistry;

import util.CollisionUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelManager {
	/**
	 * Lazily created single instance; paint and the blocking tests read cameraX back through it.
	 */
	private static LevelManager instance;
	/**
	 * Counts chunks appended since loadChunks; every fourth one is drawn from the upper chunk
	 * range in update.
	 */
	private static int spawnCounter = 0;
	/** Templates used to create sprites (cached permanent). */
	private Vector templates = new Vector();
	/** Sprites added to the level. */
	private Vector sprites = new Vector();
	/** Sprites added to the level during update. */
	private Vector pendingAdds = new Vector();
	/** Sprites removed from the level during update. */
	private Vector pendingRemovals = new Vector();
	/** Level data stream. */
	private ByteArrayInputStream levelData;
	/** Sprite that follows the next sprite data in level. */
	private SceneItem nextSprite;
	/** Number of sprites in the level. */
	private int spriteCount = 0;
	/** Number of sprites already read from level data. */
	private int readIndex = 0;
	private static boolean active = true;
	/** Listens for sprite events. */
	private GameFlow listener;
	/** Camera x position as of last update. */
	private int cameraX;
	/**
	 * Header flag read from the level stream; when set, readNextSprite may place a flagged item at
	 * the right edge of an earlier sprite on the same layer.
	 */
	public static boolean flagged = false;

	/** Sprites sorted by depth for painting. */
	private Vector drawOrder = new Vector();
	/**
	 * Items drawn before all y-sorted sprites; rebuilt on every paint call.
	 */
	private Vector deferredDraws = new Vector();
	private SerializableObject saveState;
	/**
	 * Scratch value written only by hasHazardAhead.
	 */
	private int relativeX;
	/**
	 * Raw byte arrays of every chunk, indexed by the numbers passed to loadChunk.
	 */
	private Vector chunks = new Vector();

	/**
	 * Added to the x of each item read, so a new chunk starts at the right edge of the last live
	 * sprite.
	 */
	private int chunkOffset;
	
	/**
	 * True only in chunk mode; items with id 5 are then never placed in the sprite list or
	 * announced to the listener.
	 */
	private boolean filterType5 = false;
	/**
	 * Shape id that readNextSprite skips entirely while filterType5 is set.
	 */
	private int cutoffType;
	/**
	 * Set by readNextSprite when a chunk's items are exhausted; the next update consumes it by
	 * loading another chunk.
	 */
	private boolean chunkPending = false;
	/**
	 * Factor applied to every item and group as it is read; set through setScale before loading.
	 */
	private static float scale;
	
	
	public static LevelManager getInstance() {
		if (instance == null) {
			instance = new LevelManager();
		}
		return instance;
	}
	
	/**
	 * Queues a sprite to be added to the level.
	 * 
	 * @param sprite The sprite to add.
	 */
	public final void addSprite(SceneItem sprite) {
		// Held back until flushPending at the end of update so the sprites vector is not changed
		// while it is being iterated.
		pendingAdds.addElement(sprite);
	}
	
	/**
	 * Queues a sprite for later removal from the level.
	 * 
	 * @param sprite The sprite to remove.
	 */
	public final void removeLater(SceneItem sprite) {
		// The trap flag on GameFlow is cleared at queue time, not when the sprite actually leaves
		// the list.
		if (sprite.getShape() instanceof Trap) {
			GameFlow.getInstance().trapActive = false;
		}
		pendingRemovals.addElement(sprite);
	}
	
	/**
	 * Sets the listener for sprite events.
	 * 
	 * @param listener The <code>GameFlow</code> instance.
	 */
	public final void setListener(GameFlow listener) {
		this.listener = listener;
	}
	
	public final int getCameraX() {
		return this.cameraX;
	}
	
	/**
	 * Returns the live vector itself, so callers see and affect later additions and removals.
	 */
	public final Vector getSprites() {
		return this.sprites;
	}
	
	public final void saveState() {
		this.saveState = new SerializableObject();
		// Stores bytes still unread rather than an offset; restoreState turns this back into a
		// skip count.
		this.saveState.setRemaining(this.levelData.available());
		this.saveState.setNextSprite(this.nextSprite);
		this.saveState.setSprites(this.sprites);
		this.saveState.setScrollX(GameFlow.scrollX);
		this.saveState.setScreenState(GameFlow.screenState);
		this.saveState.setProgress(GameFlow.progress);
		this.saveState.setStageCounter(GameFlow.stageCounter);
		this.saveState.setBaseY(GameFlow.player.baseY);
		this.saveState.setReadIndex(this.readIndex);
	}	

	public final void restoreState() {
		// A ByteArrayInputStream with no explicit mark resets to its start. Skipping total minus
		// saved remaining then lands on the saved position, e.g. 500 bytes total and 320 remaining
		// skips 180.
		this.levelData.reset();
		int length = this.levelData.available();
		this.levelData.skip(length - this.saveState.getRemaining());
		this.nextSprite = this.saveState.getNextSprite();
		this.sprites = this.saveState.getSprites();
		for (int i = 0; i < this.sprites.size(); i++) {
			((SceneItem) this.sprites.elementAt(i)).resetPosition();
			
			// While a checkpoint is set, the first blocked ImageObject found fixes the base Y a
			// scroll step below its own y, unless a base Y is already set.
			if (((SceneItem) this.sprites.elementAt(i)).getShape() instanceof ImageObject && GameFlow.checkpoint != -1) {
				if (isBlockedType(((SceneItem) this.sprites.elementAt(i)).getShape()) && !GameFlow.baseYSet) {
					GameConfig.titleY = ((SceneItem) this.sprites.elementAt(i)).getY() + GameConfig.scrollSpeed;
					GameFlow.player.baseY = ((SceneItem) this.sprites.elementAt(i)).getY() + GameConfig.scrollSpeed;
					GameFlow.baseYSet = true;
					GameFlow.player.setBaseY(GameConfig.titleY);
				}
			}			
		}
		// The buffered next item is rewound too, so it spawns again at its original place.
		this.nextSprite.resetPosition();
		GameFlow.setScrollX(this.saveState.getScrollX());
		GameConfig.mainScreen.restoreState(this.saveState.getScreenState());
		GameFlow.progress = this.saveState.getProgress();
		GameFlow.stageCounter = this.saveState.getStageCounter();
		// The saved base Y is applied last and wins over any value derived in the loop above.
		GameConfig.titleY = this.saveState.getBaseY();
		GameFlow.player.baseY = this.saveState.getBaseY();
		GameFlow.baseYSet = true;
		GameFlow.player.setBaseY(GameConfig.titleY);
		this.readIndex = this.saveState.getReadIndex();
		this.cameraX = this.saveState.getScrollX();
	}
	
	/**
	 * Renders the sprites in the level.
	 * 
	 * @param g The graphics context.
	 */
	
	// this method sorts all the sprites which are
	// to be rendered and calls render to draw on screen.
	public final void paint(Graphics g, int pixelY) {
	
		 // remove un-used data.
		drawOrder.removeAllElements();
		// Both vectors are reused across frames, so they are emptied before each sort.
		deferredDraws.removeAllElements();
		
		LevelManager self = this;
		int objectsToBeDrawn = self.sprites.size();
		for (int i = 0; i < objectsToBeDrawn; i++) {
			SceneItem sprite = (SceneItem) self.sprites.elementAt(i);
			int y;
			// Blocked shapes are kept out of the y sort unless their id is listed in jumpIds; they
			// are collected and drawn first.
			if(!isBlockedType((SceneObject) sprite.getShape())||containsInt(GameConfig.jumpIds, sprite.getShape().getId())){
				y = sprite.getY();
			}else{
				deferredDraws.addElement(sprite);
				continue;
			}
			// do binary sorting in order to decide which objects should be drawn 
			// first based on their y-values.
			int min = 0;
			int max = self.drawOrder.size();
			int index = 0;
			while (true) {
				if(min >= max) {
					index = max;
					break;
				}
				// Addition binds tighter than the shift, so this is the midpoint (min + max) / 2.
				int found = min + max >> 1;
				int midY = ((SceneItem) self.drawOrder.elementAt(found)).getY();
				if (y == midY) {
					index = found;
					break;
				}
				// With one or two candidates left, the item goes before drawOrder[min] when that
				// entry's y is smaller, otherwise after it.
				if (max - min <= 1) {
					int currentY = ((SceneItem) self.drawOrder.elementAt(min)).getY();
					index = currentY < y ? min : max;
					break;
				}
				if (y < midY) {
					min = found + 1;
				} else {
					max = found;
				}
			}
			self.drawOrder.insertElementAt(sprite, index);
		}
		
		for (int i = 0; i < deferredDraws.size(); i++) {
			SceneItem sprite = (SceneItem) deferredDraws.elementAt(i);
			// Each deferred item is inserted at the front, so they end up drawn in reverse of the
			// order they were collected.
			self.drawOrder.insertElementAt(sprite, 0);
		}
		
		objectsToBeDrawn = this.drawOrder.size();
		for (int i = 0; i < objectsToBeDrawn; i++) {
			SceneItem sprite = (SceneItem) this.drawOrder.elementAt(i);
			// Sprites hold world x; the negative camera offset converts them to screen x for this
			// frame only.
			sprite.setOffsetX(-LevelManager.getInstance().cameraX);
			sprite.setOffsetY(0);
			if(sprite.getShape().isActive() && sprite.isEnabled() ){
			sprite.render(g, pixelY);
			}
		}
		
		
	}	
	
	
	/**
	 * Determines if an object of the given type is approaching ahead of the camera.
	 * 
	 * @param displacement Type id of the object to look for.
	 * @param heightTolerance Minimum distance of the object ahead of the camera.
	 * @return <code>true</code> if such an object is approaching.
	 */
	public final boolean hasHazardAhead(int displacement, int heightTolerance) {
		int currentSprite = 0;
		for (int i = 0; i < this.sprites.size(); i++) {
			SceneItem sprite = (SceneItem) this.sprites.elementAt(i);
			if (!isBlockedType(sprite.getShape())) {
				// Only the five listed ids are ever searched for; any other id returns false
				// straight away.
				if (displacement == 18 || displacement == 17
						|| displacement == 28 || displacement == 4
						|| displacement == 36) {
					this.relativeX = (sprite.getX() - this.cameraX);
					// The window runs from heightTolerance pixels ahead of the camera to three
					// quarters of the screen width, e.g. 180 on a 240-wide screen.
					if (this.relativeX > heightTolerance && this.relativeX < (GameConfig.screenWidth >> 1) + (GameConfig.screenWidth >> 2)) {
						currentSprite = sprite.getShape().getId();
						if (currentSprite == displacement) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Among unblocked sprites with ids 31, 36 or 28 lying more than relativeX ahead of the camera,
	 * finds the one with the smallest x and reports whether its id equals s. On equal x the first
	 * one in the list is kept.
	 */
	public final boolean isNextHazard(int s, int relativeX) {
		int n = -1;
		int m = 2147483647;
		for (int i = 0; i < this.sprites.size(); i++) {
			SceneItem sprite = (SceneItem) this.sprites.elementAt(i);
			if (!isBlockedType(sprite.getShape())) {
				if ((sprite.getShape().getId() == 31) || (sprite.getShape().getId() == 36) || (sprite.getShape().getId() == 28)) {
					if (sprite.getX() < m) {
						if (sprite.getX() - this.cameraX > relativeX) {
							
							n = sprite.getShape().getId();
							m = sprite.getX();
						}
					}
				}
			}
		}
		if (s == n) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same nearest-ahead search as isNextHazard, but the candidates are the ids listed in
	 * GameConfig.keyIds.
	 */
	public final boolean isNextTarget(int s, int relativeX) {
		int n = -1;
		int m = 2147483647;
		for (int i = 0; i < this.sprites.size(); i++) {
			SceneItem sprite = (SceneItem) this.sprites.elementAt(i);
			if (!isBlockedType(sprite.getShape())) {
				if (containsInt(GameConfig.keyIds, sprite.getShape().getId())) {
					if (sprite.getX() < m) {
						if (sprite.getX() - this.cameraX > relativeX) {
							
							n = sprite.getShape().getId();
							m = sprite.getX();
						}
					}
				}
			}
		}
		if (s == n) {
			return true;
		}
		return false;
	}
	
	/**
	 * Looks for a row-marker sprite below a whose x lies at most 3 * hintY ahead of a in state 10,
	 * or 2 * hintY otherwise, with the player above that marker. The camera terms cancel, so the
	 * gap is b.x - a.x; markers behind a also pass.
	 */
	public final boolean canJumpOver(SceneItem a) {
		for (int i = 0; i < this.sprites.size(); i++) {
			if (isRowMarkerType(((SceneItem) this.sprites.elementAt(i)).getShape())) {
				SceneItem b = (SceneItem) this.sprites.elementAt(i);
				if (a.getY() < b.getY()) {
					if (GamePlay.getState() == 10) {
						if (b.getX() - this.cameraX - (a.getX() - this.cameraX) > (GameConfig.hintY << 1) + GameConfig.hintY) {
							
						} else {
							if (GameFlow.player.getY() < b.getY()) {
								return true;
							}
						}
					} else {
						if (b.getX() - this.cameraX - (a.getX() - this.cameraX) > GameConfig.hintY << 1) {
							
						} else {
							if (GameFlow.player.getY() < b.getY()) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Only in GamePlay state 10: true when some sprite with a jumpIds id lies no more than 4 *
	 * hintY ahead of a; in any other state it returns false.
	 */
	public final boolean hasAllyNear(SceneItem a) {
		for (int i = 0; i < this.sprites.size(); i++) {
			if (containsInt(GameConfig.jumpIds, ((SceneItem) this.sprites.elementAt(i)).getShape().getId())){
				SceneItem b = (SceneItem) this.sprites.elementAt(i);
				if (GamePlay.getState() == 10) {
					if (b.getX() - this.cameraX - (a.getX() - this.cameraX) > GameConfig.hintY << 2) {
						
					} else {
						return true;
					}
				} else {
				
				}
			}
		}
		return false;
	}
	
	public final boolean isPlayerThreatened() {
		for (int i = 0; i < this.sprites.size(); i++) {
			if (isRowMarkerType(((SceneItem) this.sprites.elementAt(i)).getShape())) {
				SceneItem spriteItem = (SceneItem) this.sprites.elementAt(i);
				// The player box is narrowed by a quarter of its width, e.g. 32 becomes 24, so a
				// touch at the trailing edge does not count.
				if (CollisionUtil.intersects(spriteItem.getX(),
						spriteItem.getY(), spriteItem.getShape().getHeight2(),
						spriteItem.getShape().getWidth2(),
						GameFlow.player.getX(),
						GameFlow.player.getY(),
						GameFlow.player.getWidth() - (GameFlow.player.getWidth() >> 2),
						GameFlow.player.getHeight())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public final boolean isAllyBlocking(SceneItem a) {
		for (int i = 0; i < this.sprites.size(); i++) {
			if (containsInt(GameConfig.jumpIds, ((SceneItem) this.sprites.elementAt(i)).getShape().getId())) {
				SceneItem spriteItem = (SceneItem) this.sprites.elementAt(i);
				// The listed sprite is tested at world x plus its y offset, while a is moved to
				// screen x by subtracting the camera.
				if (CollisionUtil.intersects(spriteItem.getX(), spriteItem.getY() + spriteItem.getOffsetY(), 
									spriteItem.getShape().getHeight2(), spriteItem.getShape().getWidth2(),
									a.getX() - getInstance().cameraX,
									a.getY(),
									a.getShape().getHeight2(),
									a.getShape().getWidth2())) {
						return true;
				}
			}
		}
		return false;
	}
	
	public final boolean isHeroBlocking(SceneItem item) {
		for (int i = 0; i < this.sprites.size(); i++) {
			if (isRowMarkerType(((SceneItem) this.sprites.elementAt(i)).getShape())) {
				SceneItem spriteItem = (SceneItem) this.sprites.elementAt(i);
				if (CollisionUtil.intersects(spriteItem.getX(), spriteItem.getY() + spriteItem.getOffsetY(), 
									spriteItem.getShape().getHeight2(), spriteItem.getShape().getWidth2(),
									item.getX() - getInstance().cameraX,
									item.getY(),
									item.getShape().getHeight2(),
									item.getShape().getWidth2())) {
					// A row-marker overlap counts only when the tested item is itself a Trap.
					if (item.getShape() instanceof Trap) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean containsInt(int arr[], int value) {
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == value) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Linear scan of GameConfig.blockedIds against the shape id.
	 */
	public static boolean isBlockedType(SceneObject shape) {
		for (int j = 0; j < GameConfig.blockedIds.length; j++) {
			if (GameConfig.blockedIds[j] == shape.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Linear scan of GameConfig.rowMarkers against the shape id.
	 */
	private static boolean isRowMarkerType(SceneObject shape) {
		for (int j = 0; j < GameConfig.rowMarkers.length; j++) {
			if (GameConfig.rowMarkers[j] == shape.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Creates a sprite from the template using it's reference. Adds the sprite 
	 * to the level.
	 * 
	 * @param sprite The sprite whose reference is an index to a template in 
	 * the template cache.
	 */

	 // this method makes a clone of the scene item and sent it
	// for rendering.
	private void insertSprite(SceneItem sprite) {
		// Resolves an item read from the stream into a live sprite: copies group shapes so each
		// placed group has its own item list, swaps placeholder shapes for registry shapes, then
		// hides the sprite and notifies the listener.
		SceneObject shape;
		if (sprite.getShape() instanceof GroupObject){
			sprite.setShape(((GroupObject)sprite.getShape()).copy());
		}
		// In chunk mode an id-5 item is still resolved below but never enters the sprite list.
		if(filterType5){
			if(sprite.getShape().getId() == 5){
			}else{
				sprites.addElement(sprite);
			}
		}else{
		sprites.addElement(sprite);
		}
		
		if (sprite.getShape() instanceof PlaceholderObject) {
			// Found reference. Set sprite's shape to the shape at the index.
		
			shape = TypeRegistry.resolveShape(((IndexedObject) sprite.getShape()).getIndex());
			if (shape != null) {
				shape.collidable = sprite.getShape().collidable;
				((IndexedObject)shape).setId(sprite.getShape().getId());
				sprite.setShape(shape);
			}
		}
		
		if (sprite.getShape() instanceof GroupObject) {
			GroupObject group = (GroupObject) sprite.getShape();
			// If the shape is a group, resolve the shape of each referencing group item.
			Vector items = group.getItems();
			for (int i = 0; i < items.size(); i++) {
				SceneItem groupItem = (SceneItem) items.elementAt(i);
				if (groupItem.getShape() instanceof PlaceholderObject) {
					shape = TypeRegistry.resolveShape(((IndexedObject) groupItem.getShape()).getIndex());
					if (shape != null) {
						shape.setId(groupItem.getShape().getId());
						shape.collidable = groupItem.getShape().collidable;
						groupItem.setShape(shape);
					}
				}
			}
			
			// Group bounds are recomputed after the item shapes change, since the new shapes can
			// differ in size.
			group.updateHeight();
			group.updateWidth();
			((GroupObject)sprite.getShape()).enableAll();
		} else if (sprite.getShape() instanceof IndexedObject) {
			IndexedObject indexedShape = (IndexedObject) sprite.getShape();
			// Update IndexedObject.
			indexedShape.update();	
		}
		// Starts hidden so processSprite can fire onSpriteShown the first time a collision is
		// found.
		sprite.setVisible(false);
		if (listener != null) {
			if(filterType5){
				if(sprite.getShape().getId() == 5){
					// Returning here also skips the row-marker deactivation below for filtered
					// items.
					return;
				}else{
					listener.onSpriteAdded(sprite);
				}
			}else{
			listener.onSpriteAdded(sprite);
			}
		}
		
		
		if (!(sprite.getShape() instanceof GroupObject)) {
			shape = sprite.getShape();
			
			// Row-marker shapes are deactivated on entry, in groups item by item; paint then skips
			// them until something activates them.
			for (int j = 0; j < GameConfig.rowMarkers.length; j++) {
				if (shape.getId() == GameConfig.rowMarkers[j]) {
					shape.deactivate(false);
					continue;
				}
			}
		} else {
			GroupObject groupParent = (GroupObject) sprite.getShape();
			
			for (int i = 0; i < groupParent.getItems().size(); i++) {
				SceneItem spriteItem = (SceneItem) groupParent.getItems().elementAt(i);
				for (int j = 0; j < GameConfig.rowMarkers.length; j++) {
					if (spriteItem.getShape().getId() == GameConfig.rowMarkers[j]) {
						spriteItem.getShape().deactivate(false);
						continue;
					}
				}
			}
		}
	}
	
	// this method reads the scene items when loading the level data.
	// insert sprite is called from this method and the individual
	// scene item is given to process sprite for rendering.
	public final void update(int x, int y, int width, int height, int screenWidth, int y2, int screenHeight,
			int spaceHeight) {
		this.cameraX = x;
		// The previous chunk has run out: the next one starts at the right edge of the last sprite
		// in the list, so the list must not be empty here.
		if(chunkPending){
			SceneItem lastsprite = (SceneItem) this.sprites.elementAt(this.sprites.size()-1);
			chunkPending = false;
			
			int offset = lastsprite.getX()+lastsprite.getShape().getHeight2();
			spawnCounter++;
			readIndex = 0;
			chunkOffset = offset;
			
			// Every fourth appended chunk comes from index 31 upward; the others from 10 to 29.
			// chunkTier is index / 5 - 1, e.g. chunk 23 gives tier 3.
			if(spawnCounter%4 == 0){
				int chunkToLoad = GameUtils.randomRange(31, this.chunks.size() - 1);
				GameFlow.chunkTier = chunkToLoad/5 - 1;
				loadChunk(chunkToLoad);				
			}else{
				int chunkToLoad = GameUtils.randomRange(10, 29); 
				GameFlow.chunkTier = chunkToLoad/5 - 1;
				loadChunk(chunkToLoad);
			}		
		}
		
		if (active) {
			// Read sprites from level data that have come into range and add them to the level.
			if (this.nextSprite != null && isAboveLine(x, width, this.nextSprite)) {
				
				insertSprite(this.nextSprite);
				boolean hasMore = readNextSprite();
				do {
					if (!hasMore || !isAboveLine(x, width, this.nextSprite)) {
						break;
					}
					insertSprite(this.nextSprite);
					hasMore = readNextSprite();
				} while (true);
			}
		
			// Update sprites in sprites list.
			for (int i = 0; i < this.sprites.size(); i++) {
				SceneItem sprite = (SceneItem) this.sprites.elementAt(i);
				int index;
				// Called only here; updateNoSpawn moves sprites without it.
				sprite.attach();
				sprite.setOffsetX(0);
				sprite.setOffsetY(0);
				if ((index = processSprite(sprite, x, 0, width, height, screenWidth, y2, screenHeight, spaceHeight)) < 0) {
					// processSprite removed this element, so the index is stepped back to visit
					// the one that shifted into its place.
					i--;
				}else{
					
				}
			}
		}
		flushPending();
	}
	
	/**
	 * Adds are applied first, so a sprite queued for both in the same frame ends up removed.
	 */
	private void flushPending() {
		while (this.pendingAdds.size() > 0) {
			SceneItem sprite = (SceneItem) this.pendingAdds.elementAt(0);
			if (filterType5) {
				if(sprite.getShape().getId() == 5){
				}else{
					sprites.addElement(sprite);
				}
			}else{
			
			sprites.addElement(sprite);
			}
			this.pendingAdds.removeElementAt(0);
		}
		
		while (this.pendingRemovals.size() > 0) {
			SceneItem sprite = (SceneItem) this.pendingRemovals.elementAt(0);
			// Items inside a group are only disabled, because the group owns them and they are not
			// in the top-level list.
			if(sprite.getParent()!=null){
				sprite.setEnabled(false);
			}else{
				this.sprites.removeElement(sprite);
			}
			this.pendingRemovals.removeElementAt(0);
		}
	}
	
	/**
	 * Same per-sprite pass as update, but without chunk loading or spawning new items from the
	 * stream.
	 */
	public final void updateNoSpawn(int x, int y, int width, int height, int screenWidth, int y2, int screenHeight,
			int spaceHeight) {
		this.cameraX = x;
			// Update sprites in sprites list.
		for (int i = 0; i < sprites.size(); i++) {
			SceneItem sprite = (SceneItem) sprites.elementAt(i);
			int index;
			sprite.setOffsetX(0);
			sprite.setOffsetY(0);
			if ((index = processSprite(sprite, x, 0, width, height, screenWidth, y2, screenHeight, spaceHeight)) < 0) {
				i--;
			}else{
				
			}
		}
		flushPending();
	}
	
	
	/**
	 * Updates sprite position and state, including child sprites of groups. Notifies the listener
	 * when a colliding sprite becomes visible. Removes sprite if it is off screen.
	 * 
	 * @param sprite The sprite to process.
	 * @param x Camera x position.
	 * @return -1 if the sprite is removed; else, 1.
	 */
	private int processSprite(SceneItem sprite, int x, int y, int height, int width, int screenWidth, int y2,
			int screenHeight, int spaceHeight) {
		// Returns -1 when the sprite was taken out of the list so the caller can step back its
		// index, otherwise 1.
		if (sprite.getShape() instanceof GroupObject && isOffscreen(x, sprite)) {
			for (int i = 0; i < sprites.size(); i++) {
				if (this.sprites.elementAt(i).equals(sprite)) {
					this.sprites.removeElementAt(i);
				}
			}
			if (listener != null) {
				listener.onSpriteRemoved(sprite);
			}
			if (this.readIndex >= this.spriteCount - 1) {

			}
			return -1;
		}
		if (sprite.getShape() instanceof GroupObject) {
			GroupObject groupParent = (GroupObject) sprite.getShape();
			int spritesSize = groupParent.getItems().size();
			for (int i = 0; i < spritesSize; i++) {
				int index = 0;
				SceneItem groupItem = (SceneItem) groupParent.getItems().elementAt(i);
				if (sprite.getShape() instanceof GroupObject) {
					// Group items store positions relative to the group, so the group's position
					// becomes their offset before they are tested.
					groupItem.setOffsetX(sprite.getX());
					groupItem.setOffsetY(sprite.getY());
				}
				index = processSprite(groupItem, x, y, height, width, screenWidth, y2, screenHeight, spaceHeight);
				if (index < 0) {
					return -1;
				}
			}
		} else {
			if (isOffscreen(x, sprite)) {
				// An offscreen item that belongs to a group is left for the group to cull as a
				// whole.
				if(sprite.getParent()!=null){
					return 1;
				}
				for (int i = 0; i < this.sprites.size(); i++) {
					if (this.sprites.elementAt(i).equals(sprite)) {
						this.sprites.removeElementAt(i);
					}
				}
				sprite.setVisible(false);
				if(sprite.getShape() instanceof GroupObject){
					((GroupObject)sprite.getShape()).enableAll();
				}
				if (listener != null) {
					listener.onSpriteRemoved(sprite);
				}
				if (this.readIndex >= this.spriteCount - 1) {
				}
				return -1;
			} else if (screenHeight > 0 && spaceHeight > 0) {
				SceneObject shape = sprite.getShape();
				if (shape.collidable) {
					SceneItem collisionSprite = null;
					if ((collisionSprite = 
							sprite.getShape().collideWith(screenWidth, y2, screenHeight, spaceHeight, sprite)) != null && !collisionSprite.isVisible()) {
						if (listener != null) {
							collisionSprite.setVisible(true);
							listener.onSpriteShown(collisionSprite);
						}
					}
				}
			}
		}
		return 1;
	}
	
	/**
	 * Determines if the provided sprite's x position is less than the provided x.
	 * 
	 * @param x Specified x position.
	 * @param sprite Sprite whose x position is tested for offscreen.
	 * @return <code>true</code> if offscreen.
	 */
	private boolean isOffscreen(int x, SceneItem sprite) {
		// Traps are culled from the right: a pending trap whose right edge passes x + screenWidth
		// is offscreen, and a finished one is once it falls behind the camera.
		if (sprite.getShape() instanceof Trap) {
			if (!((Trap)sprite.getShape()).isDone()
				&& sprite.getX() + sprite.getShape().getHeight2() + sprite.getOffsetX()
				> x + GameConfig.screenWidth) {
				return true;
			} else if (((Trap)sprite.getShape()).isDone() && sprite.getX()-this.cameraX < 0) {
				return true;
			}
		} else if (sprite.getShape() instanceof Cannonball) {
			if (sprite.getX() + sprite.getShape().getWidth2()
					+ sprite.getOffsetX() < x) {
				// In state 6, when no big jump is running, a cannonball that left the screen is
				// held and starts a big jump instead of being removed.
				if (GamePlay.getState() == 6 && !GamePlay.isBigJumpActive()) {
					GamePlay.setBigJumpActive(true);
					((Cannonball)sprite.getShape()).setHeld(true);
					((Cannonball)sprite.getShape()).setLaunched(false);
				} else {
					return true;
				}
			}
		} else {
			// For other shapes x + getHeight2 is the right edge; the sprite is offscreen once that
			// edge is left of x.
			if (sprite.getX() + sprite.getShape().getHeight2()
					+ sprite.getOffsetX() < x) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Called with the camera x and view width, so the test is left edge plus offset at or before
	 * the right side of the view.
	 */
	private static boolean isAboveLine(int y, int x, SceneItem sprite) {
		if (sprite.getX() + sprite.getOffsetX() <= y + x) {
			return true;
		}
		return false;
	}
	
	public final void load(int levelIndex, InputStream in)
			throws IOException {
		// Turns off chunk mode, so the level is a single fixed stream and no chunks are appended.
		this.chunkPending = false;
		this.filterType5 = false;
		this.chunkOffset = 0;
		this.templates.removeAllElements();
		this.sprites.removeAllElements();
		this.readIndex = 0;
		this.spriteCount = 0;
		flagged = CollisionUtil.readBoolean(in);
		// Stream layout: flag byte, 2-byte type count, then per type a 1-byte registry index
		// followed by the shape's own data.
		int nObjectTypes = CollisionUtil.readInt(in, 2);
		
		// Read the object types of a maximum of 65536.
		for (int i = 0; i < nObjectTypes; i++) {
			int index = CollisionUtil.readInt(in, 1);
			SceneObject shape = TypeRegistry.createShape(index);
			if (shape == null) {
				
				// Unknown indices become placeholders that insertSprite later tries to resolve
				// through TypeRegistry.
				shape = new PlaceholderObject();
			}
			if(shape instanceof GroupObject){
				System.out.println();
			}
			if (shape instanceof IndexedObject) {
				((IndexedObject) shape).setIndex(index);
			}
			shape.load(in);
			this.templates.addElement(shape);
		}

		int nLevels = CollisionUtil.readInt(in, 2);
		int[] sizes = new int[nLevels];
		for (int i = 0; i < nLevels; i++) {
			// Each level's byte length is read as a 4-byte value so earlier levels can be skipped
			// without parsing them.
			int levelSize = CollisionUtil.readInt(in, 4);
			sizes[i] = levelSize;
		}
		
		for (int i = 0; i < levelIndex; i++) {
			// readFully into throwaway buffers steps past the levels before levelIndex; levelIndex
			// must be below nLevels.
			new DataInputStream(in).readFully(new byte[sizes[i]]);
		}
		
		byte[] levelData = new byte[sizes[levelIndex]];
		new DataInputStream(in).readFully(levelData);
		this.levelData = new ByteArrayInputStream(levelData);
		// Each level begins with a 2-byte count of the items it holds.
		this.spriteCount = CollisionUtil.readInt(this.levelData, 2);
		
		// Reads next sprite from level data into nextSprite.
		readNextSprite();
		// Closed here; the level itself is already copied into memory.
		in.close();
	}
	
	/**
	 * Only templates and chunks are loaded from this method and not total scene. 
	 * @param in input stream.
	 * @param screenHeight
	 * @throws IOException
	 */
	public final void loadChunks(InputStream in, int screenHeight)
			throws IOException {
		this.chunkPending = false;	
		this.filterType5 = true;
		this.chunkOffset = 0;
		// Items with id 6 are dropped while reading in chunk mode.
		this.cutoffType = 6;
		this.templates.removeAllElements();
		this.chunks.removeAllElements();
		this.sprites.removeAllElements();
		this.readIndex = 0;
		this.spriteCount = 0;
		flagged = CollisionUtil.readBoolean(in);
		// read object types.
		int nObjectTypes = CollisionUtil.readInt(in, 2);
		
		// Read the object types of a maximum of 65536.
		GameFlow.chunkTier = 0;
		for (int i = 0; i < nObjectTypes; i++) {
			int index = CollisionUtil.readInt(in, 1);
			SceneObject shape = TypeRegistry.createShape(index);
			
			if (shape == null) {
				shape = new PlaceholderObject();
			}
			if (shape instanceof IndexedObject) {
				((IndexedObject) shape).setIndex(index);
			}
			shape.load(in);
			this.templates.addElement(shape);
		}

		int nLevels = CollisionUtil.readInt(in, 2);
		int[] sizes = new int[nLevels];
		for (int i = 0; i < nLevels; i++) {
			sizes[i] = CollisionUtil.readInt(in, 4);
		}
		
		// Unlike load, every chunk is copied into memory so update can append any of them later.
		for (int i = 0; i < sizes.length; i++) {
			byte[] levelData = new byte[sizes[i]];
			new DataInputStream(in).readFully(levelData);
			this.chunks.addElement(levelData);
		}
		spawnCounter = 0;
		// first chunk
		loadChunk(10);
		in.close();
	}
	
	/**
	 * Each call wraps the stored bytes in a new stream, so a chunk can be reused any number of
	 * times. Read errors are printed and swallowed.
	 */
	private void loadChunk(int arenaIndex) {
		try {
			this.levelData = new ByteArrayInputStream(
					(byte[]) this.chunks.elementAt(arenaIndex));
			this.spriteCount = CollisionUtil.readInt(this.levelData, 2);

			// Reads next sprite from level data into nextSprite.
			readNextSprite();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Grows value by percent and rounds up, e.g. 10 at 25 gives 12.5 and then 13; 10 at -25 gives
	 * 7.5 and then 8.
	 */
	public static int scaleValue(float value, float percent) {
        value = value + value * percent / 100;
        return (int)Math.ceil(value);
    }

	public static void setScale(float scale) {
		LevelManager.scale = scale;
	}
	
	// reads following sprite from stream into nextSprite; returns false when none is left.
	private boolean readNextSprite() {
		try {
			// readIndex counts items taken from the current stream; once it reaches spriteCount
			// nothing more is read.
			if (this.readIndex < this.spriteCount) {
				this.readIndex++;
				this.nextSprite = new SceneItem();
				this.nextSprite.load(this.levelData);
				if (this.nextSprite.getShape() instanceof GroupObject) {
					GroupObject group = (GroupObject) this
							.nextSprite.getShape();
					group.updateHeight();
					group.updateWidth();
				}
				
				 // Scaling happens before chunkOffset and the parent placement below are applied.
				 float scaleFactor = scale;
				 SceneItem source = this.nextSprite;
                 source.scale(scaleFactor);
	                if (source.getShape() instanceof GroupObject) {
	                    GroupObject group = (GroupObject) source.getShape();
	                    group.scale(scaleFactor);
	                }
				
				if (flagged) {
					if (this.nextSprite.isFlagged()) {
						// getLayer serves as the grouping key: the flagged item moves to the right
						// edge of the first listed sprite on the same layer.
						int groupingParentID = this.nextSprite.getLayer();
						SceneItem parentObject = null;
						for (int i = 0; i < this.sprites.size(); i++) {
							SceneItem sprite = (SceneItem) this.sprites.elementAt(i);
							if (groupingParentID == sprite.getLayer() ) {
								parentObject = sprite;
								break;
							}
						}
						if (parentObject != null) {
							this.nextSprite.setX(parentObject.getX() + parentObject.getShape().getHeight2());
						}
					}
				}
				
				this.nextSprite.setX(this.nextSprite.getX() + this.chunkOffset);
				// Without a checkpoint, the first blocked ImageObject read fixes the player's base
				// Y a scroll step below its y.
				if (this.nextSprite.getShape() instanceof ImageObject && GameFlow.checkpoint == -1) {
					if (isBlockedType(this.nextSprite.getShape()) && !GameFlow.baseYSet) {
						GameConfig.titleY = this.nextSprite.getY() + GameConfig.scrollSpeed;
						GameFlow.player.baseY = this.nextSprite.getY() + GameConfig.scrollSpeed;
						GameFlow.baseYSet = true;		
					}
				}
				
				if(filterType5 && this.nextSprite.getShape().getId() == cutoffType){
					// Skipped items are replaced by reading the next one; the depth is bounded by
					// the items left in the stream.
					return readNextSprite();
				}else{
				return true;
				}
			}			
			this.nextSprite = null;
			if(filterType5){
				// In chunk mode the end of a chunk asks update to append the next chunk.
				chunkPending = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return false;
	}
	
	/**
	 * Locates a template in the template cache.
	 * 
	 * @param type the id of the desired template.
	 * @return The template.
	 */
	public final SceneObject findTemplate(int type) {
		// Linear scan returning the first template with a matching id, or null when no template
		// has it.
		for (int i = 0; i < this.templates.size(); i++) {
			SceneObject template = (SceneObject) this.templates.elementAt(i);
			if (template.getId() == type) {
				return template;
			}
		}
		return null;
	}
}
