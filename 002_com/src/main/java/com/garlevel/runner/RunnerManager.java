/*
 * Streams level shapes from a binary level file into a moving on-screen set, then updates,
 * collides, sorts and paints them as the camera scrolls right. loadLevel or loadQuickPlayLevel
 * first fills shapeList with shape templates. It then puts one level's bytes into levelData and
 * primes nextShape through readShape. Each update inserts every pending shape whose left edge has
 * reached the camera's right edge and reads the next one. It then runs collision and removal over
 * onScreenObjects, and only after that applies the adds and removals queued by other code.
 * Checkpoints save and restore the stream position together with engine state, and quick play
 * chains randomly chosen level blobs end to end.
 */
package com.garlevel.runner;

import com.garlevel.knighttestgame.customShapes.MovingLog;
import com.garlevel.knighttestgame.customShapes.Rope;
import com.garlevel.runner.customize.Customize;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.model.EmptyCustom;
import com.garlevel.runner.model.ImageShape;
import com.garlevel.runner.model.Shape;
import com.garlevel.runner.model.ShapeGroup;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.Hero;
import com.pririvan.arjunprince.KnightTestEngine;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RunnerManager {

	/**
	 * Single shared instance created lazily by getManager; all callers share its vectors and
	 * stream.
	 */
	private static RunnerManager manager;
	/**
	 * Counts quick play sessions started; every fourth one draws from the whole level pool.
	 */
	private static int quickplayLevelcounter = 0;

	public static RunnerManager getManager() {
		if (manager == null)
			manager = new RunnerManager();
		return manager;
	}
	
	public void addShapeDynamically( AddedShape shape ) {
		// Queued rather than added at once, so a caller running inside update's loop over
		// onScreenObjects does not change that vector mid-iteration; checkRemovalNAddition applies
		// it.
		requestAddObject.addElement(shape);
	}
	
	public void removeAddedShape( AddedShape shape ) {
		// Removing a moving log also clears the engine's flag that a log has entered, before the
		// removal itself is queued.
		if(shape.getShape() instanceof MovingLog)
		{
			KnightTestEngine.getInstance().MovinLogisEnter  = false;
		}
		requestRemoveObject.addElement(shape);
	}
	
	/**
	 * Shape templates read from the file header, looked up by findShape.
	 */
	private Vector shapeList = new Vector();
	private Vector onScreenObjects = new Vector();
	/**
	 * Pending adds and removals, drained in order by checkRemovalNAddition at the end of update
	 * and checkAddionalCollision.
	 */
	private Vector requestAddObject = new Vector();
	private Vector requestRemoveObject = new Vector();
	/**
	 * Bytes of the level being played; readShape consumes it one AddedShape at a time, and
	 * checkpoints record how many bytes remain.
	 */
	ByteArrayInputStream levelData;
	/**
	 * The shape read ahead but not yet on screen; null once the level's shapes are exhausted.
	 */
	private AddedShape nextShape;
	/**
	 * Shape count read from the level blob header; readShape stops once shapesConsumed reaches it.
	 */
	private int totalShapesAdded = 0;
	private int shapesConsumed = 0;
	public static boolean horizontalMovement = true;
	private RunnerListener listener;
	private int currentCamX;
	public static boolean isJointInfoPresent = false;
	public void setListener(RunnerListener listener) {
		this.listener = listener;
	}
	
	public RunnerListener getListener() {
		return listener;
	}
	
	public int getCurrentCamX(){
		return currentCamX;
	}

	public Vector getOnScreenObjects() {
		return onScreenObjects;
	}
	/**
	 * Draw order rebuilt by getSortedObjects on every paint: background shapes first, then the
	 * rest by descending Y.
	 */
	private Vector sortedVector = new Vector();
	private Vector bgShapesVector = new Vector();
	RunnerCheckPoint checkPoint;
	int _heroX;
	/**
	 * Captures the restore point: bytes still unread in levelData, the read-ahead shape, the
	 * on-screen shapes, camera position, hearts, coins, hero platform Y and the consumed-shape
	 * count.
	 */
	public void checkPointReached() {
		checkPoint = new RunnerCheckPoint();
		checkPoint.setCheckPointsBytes(levelData.available());
		checkPoint.setNextObject(nextShape);
		checkPoint.insertOnScreenObjects(onScreenObjects);
		checkPoint.setCamX(KnightTestEngine.coverCamX);
		checkPoint.setCamY(KnightTestEngine.coverCamY);
		checkPoint.setAvailableheart(KnightTestEngine.totalheart);
		checkPoint.setColleactedCoin(KnightTestEngine.collectedCoin);
		checkPoint.setHeroY(KnightTestEngine.hero.currentPlatFormY);
		checkPoint.setShaperemoved(shapesConsumed);
	}

	public void restoreCheckPointReached() {
		// ByteArrayInputStream.reset returns to the start of the blob, since no mark is set here;
		// skipping total minus saved remaining bytes lands on the checkpoint position. With 500
		// bytes in all and 120 left at the checkpoint, 380 bytes are skipped.
		levelData.reset();
		int available = levelData.available();
		int skip = available
				- checkPoint.getCheckPointsBytes();
		levelData.skip(skip);
		nextShape = checkPoint.getNextObject();
		onScreenObjects = checkPoint.getItemsStored();
		// Each restored shape is reset. When a checkpoint id is set and hero Y is not yet fixed,
		// the first background ImageShape places the hero at its Y plus HERO_POS.
		for (int i = 0; i < onScreenObjects.size(); i++) {
			((AddedShape) onScreenObjects.elementAt(i)).reset();
			AddedShape bgshape = (AddedShape) onScreenObjects.elementAt(i);
			if(bgshape.getShape() instanceof ImageShape && KnightTestEngine.checkpointID != -1 &&
					isShapeFromBg(bgshape.getShape()) && !KnightTestEngine.isHeroYSet)
			{
				Constant.HERO_Y_POS = bgshape.getY() + Constant.HERO_POS;
				KnightTestEngine.hero.currentPlatFormY = bgshape.getY() + Constant.HERO_POS;
				KnightTestEngine.isHeroYSet = true;
				KnightTestEngine.hero.setHeroY(Constant.HERO_Y_POS);
			}
		}
		// Requires the checkpoint to hold a non-null next shape.
		nextShape.reset();
		KnightTestEngine.setCamX(checkPoint.getCamX());
		Constant.camera.setCamY(checkPoint.getCamY());
		KnightTestEngine.totalheart = checkPoint.getAvailableheart();
		KnightTestEngine.collectedCoin = checkPoint.getColleactedCoin();
		// Hero Y, camera, hearts and coins are then taken from the checkpoint record itself, after
		// the loop above.
		Constant.HERO_Y_POS = checkPoint.getHeroY();
		KnightTestEngine.hero.currentPlatFormY = checkPoint.getHeroY();
		KnightTestEngine.isHeroYSet= true;
		KnightTestEngine.hero.setHeroY(Constant.HERO_Y_POS);
		shapesConsumed = checkPoint.getShaperemoved();
		setCurrentCamX(checkPoint.getCamX());
	}

	
	/**
	 * Positions are kept in world X; setting additionalX to minus the camera X draws them in
	 * screen space. A shape is painted only when both the AddedShape and its Shape are visible.
	 */
	public void paint(Graphics g, int camY) {
		getSortedObjects();
		int size = sortedVector.size();
		for (int i = 0; i < size; i++) {
			AddedShape shape = (AddedShape) sortedVector.elementAt(i);
			shape.setAdditionalX(-RunnerManager.getManager().getCurrentCamX());
			shape.setAdditionalY(0);
			if(shape.getShape().isIsVisible() && shape.isIsVisible())
			shape.paint(g, camY);
		}
	}
	
	/**
	 * Matches on the AddedShape's own id, not the id of its Shape.
	 */
	public boolean isAddedShapePresent(int shapeId){
		
		int size = onScreenObjects.size();
		for (int i = 0; i < size; i++) {
			AddedShape shape = (AddedShape)onScreenObjects.elementAt(i);
			if(shape.getId()==shapeId ){
				return true;
			}
		}
		return false;
	}
	
	int OnscreenShapePos ;
	/**
	 * Only answers for the listed shape ids; any other id gives false. A shape counts when it is
	 * not a background shape and its screen X lies strictly between hx and three quarters of the
	 * screen width. For example, SCREEN_WIDTH 240 gives an upper bound of 120 + 60 = 180.
	 */
	public boolean isShapeOnScreen(int  shapeId ,int hx ,int hwidth){
		int closestShapeId = -1;
		int size = onScreenObjects.size();
		for (int i = 0; i < size; i++) {
			AddedShape shape = (AddedShape) onScreenObjects.elementAt(i);
			if(!isShapeFromBg(shape.getShape())&& (shapeId == 18 || shapeId == 17 || shapeId == 28|| shapeId==4 || shapeId == 36)){
					OnscreenShapePos = shape.getX()-getCurrentCamX();
				if(OnscreenShapePos >hx && OnscreenShapePos < (Constant.SCREEN_WIDTH>>1)+(Constant.SCREEN_WIDTH>>2)){
					 closestShapeId = shape.getShape().getId();
					if (closestShapeId == shapeId) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Among non-background pigs, crows and bats whose screen X is past hx, finds the one with the
	 * smallest world X. Returns true only if that nearest creature has the given shape id; no
	 * candidate leaves -1.
	 */
	public boolean isCreatureClosetst(int shapeId, int hx, int hwidth) {
		int closestShapeId = -1;
		int distance = Integer.MAX_VALUE;
		int size = onScreenObjects.size();
		for (int i = 0; i < size; i++) {
			AddedShape shape = (AddedShape) onScreenObjects.elementAt(i);
			if (!isShapeFromBg(shape.getShape())
					&& (shape.getShape().getId() == Constant.PIG_ID
							|| shape.getShape().getId() == Constant.CROW_ID || shape.getShape()
							.getId() == Constant.BAT_ID)) {
				if (shape.getX() < distance && shape.getX()-getCurrentCamX() > hx ) {
					closestShapeId = shape.getShape().getId();
					distance = shape.getX();
				}
			}
		}
		return shapeId == closestShapeId;
	}

	/**
	 * Same nearest-ahead search as isCreatureClosetst, but over every id listed in
	 * Constant.CollidableElements.
	 */
	public boolean isShapeClosest(int shapeId, int hx, int hwidth) {
		int closestShapeId = -1;
		int distance = Integer.MAX_VALUE;
		int size = onScreenObjects.size();
		for (int i = 0; i < size; i++) {
			AddedShape shape = (AddedShape) onScreenObjects.elementAt(i);
			if (!isShapeFromBg(shape.getShape()) && checkInArray(Constant.CollidableElements,shape.getShape().getId())) {
				if (shape.getX() < distance  && shape.getX()-getCurrentCamX() > hx) {
					closestShapeId = shape.getShape().getId();
					distance = shape.getX();
				}
			}
		}
		return shapeId == closestShapeId;
	}
	
	/**
	 * True when some hole patch lies below the log (larger Y) and the hero's collision Y is above
	 * the patch top. The patch X minus log X must also be within 3 × HERO_HEIGHT while the hero
	 * rides the log, or 2 × HERO_HEIGHT otherwise. With HERO_HEIGHT 20 that is 60 or 40; a
	 * negative gap also passes.
	 */
	public boolean isHoleNear(AddedShape log){
		for (int i = 0; i < onScreenObjects.size(); i++) {
			if(isHoleShape(((AddedShape)onScreenObjects.elementAt(i)).getShape())){
				AddedShape patch = (AddedShape)onScreenObjects.elementAt(i);
				if(log.getY() < patch.getY()){
					if( Hero.getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
						// The camera X terms cancel out, so this is a plain world-space gap.
						if(patch.getX()-getCurrentCamX() - (log.getX() -getCurrentCamX()) <= (Constant.HERO_HEIGHT<<1) +  Constant.HERO_HEIGHT && KnightTestEngine.hero.getCollisionY() < patch.getY()){
							return true;
						}
					}else{
						if(patch.getX()-getCurrentCamX() - (log.getX() -getCurrentCamX())<= Constant.HERO_HEIGHT<<1
								&& KnightTestEngine.hero.getCollisionY() < patch.getY()){
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	/**
	 * Only reports true while the hero is on the log, for a static log obstacle at most 4 ×
	 * HERO_HEIGHT ahead of the log.
	 */
	public boolean isstaticObjNear(AddedShape log){
		for (int i = 0; i < onScreenObjects.size(); i++) {
			if(checkInArray(Constant.staticColldableObjToLog,((AddedShape)onScreenObjects.elementAt(i)).getShape().getId())){
				AddedShape shape = (AddedShape)onScreenObjects.elementAt(i);
				if(Hero.getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
					if(shape.getX()-getCurrentCamX() - (log.getX() -getCurrentCamX())<= Constant.HERO_HEIGHT<<2){
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Tests the hero's collision box against each hole patch, with the hero's width cut by a
	 * quarter. A 40-wide hero tests as 30 wide.
	 */
	public boolean isOnRect(){
		for (int i = 0; i < onScreenObjects.size(); i++) {
			if(isHoleShape(((AddedShape)onScreenObjects.elementAt(i)).getShape())){
				AddedShape patch = ((AddedShape)onScreenObjects.elementAt(i));
				if(Util.isRectCollision(patch.getX(), patch.getY(), patch.getShape().getWidth(), patch.getShape().getHeight(), 
						KnightTestEngine.hero.getCollisionX(), KnightTestEngine.hero.getCollisionY(), KnightTestEngine.hero.getHeroWidth()-(KnightTestEngine.hero.getHeroWidth()>>2), KnightTestEngine.hero.getHeroHeight())){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * The obstacle's Y includes its additionalY offset, and the log is moved into screen X by
	 * subtracting the camera X.
	 */
	public boolean collideToStaticObject(AddedShape log){
		for (int i = 0; i < onScreenObjects.size(); i++) {
			if(checkInArray(Constant.staticColldableObjToLog,((AddedShape)onScreenObjects.elementAt(i)).getShape().getId())){
				AddedShape patch = ((AddedShape)onScreenObjects.elementAt(i));
				if(Util.isRectCollision(patch.getX(), patch.getY()+ patch.getAdditionalY(), patch.getShape().getWidth(), patch.getShape().getHeight(), 
						log.getX()-getManager().getCurrentCamX(), log.getY(), log.getShape().getWidth(), log.getShape().getHeight())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same rectangle test as collideToStaticObject, but against hole patches, and only a MovingLog
	 * can report a hit.
	 */
	public boolean CollideToRect(AddedShape log){
		for (int i = 0; i < onScreenObjects.size(); i++) {
			if(isHoleShape(((AddedShape)onScreenObjects.elementAt(i)).getShape())){
					AddedShape patch = ((AddedShape)onScreenObjects.elementAt(i));
					if(Util.isRectCollision(patch.getX(), patch.getY()+ patch.getAdditionalY(), patch.getShape().getWidth(), patch.getShape().getHeight(), 
							log.getX()-getManager().getCurrentCamX(), log.getY(), log.getShape().getWidth(), log.getShape().getHeight())
							&& log.getShape() instanceof MovingLog	)
						{
							return true;
						}
			}
		}
		return false;
	}
	
	
	/**
	 * Looks at non-background Rope shapes within PLATFORM_POS + HERO_HEIGHT of the hero
	 * vertically. A rope only counts if its Y plus RADIUS is above HERO_Y_POS, its screen X with
	 * additionalX is past hx, and it is not the rope the engine last collided with. The answer
	 * comes from the first rope in list order that passes: true if its shape id matches.
	 */
	public boolean isRopeShapeClosest(int shapeId, int hx, int hwidth) {
		int i, m = 0, n = -1, j = 2147483647;
		for (i = 0; i < onScreenObjects.size(); i++) {
			AddedShape sprite = (AddedShape) onScreenObjects.elementAt(i);
			if (!isShapeFromBg(sprite.getShape())) {
				if (sprite.getShape() instanceof Rope) {
					m = sprite.getX() + sprite.getAdditionalX();
					if (Math.abs(sprite.getY() - KnightTestEngine.hero.getHeroY()) <= Constant.PLATFORM_POS + Constant.HERO_HEIGHT) {
						if (sprite.getY() + Constant.RADIUS >= Constant.HERO_Y_POS) {} else {
							if (sprite.getX() < j) {
								if (m > hx) {
									if (sprite.getId() != KnightTestEngine.getInstance().ropCollideID) {
										n = sprite.getShape().getId();
										j = sprite.getX();
										if (shapeId == sprite.getShape().getId()) {
											
										} else {
												return false;
										}
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	public boolean checkInArray(int []array , int checkId ){
		for (int i = 0; i < array.length; i++) {
			if(array[i] == checkId)
				return true;
		}
		return false;
	}
	/**
	 * Binary search over sortedVector, which is kept in descending Y order, because a smaller val
	 * moves the search right. An equal Y returns that index. For Ys [300,200,100] and val 150:
	 * ret=1 (200) gives start=2; then start=2, end=3 and 100 < 150 gives index 2, so the result is
	 * [300,200,150,100]. An empty vector gives 0.
	 */
	private int findInsertLocation(int val) {
		int start = 0;
		int end = sortedVector.size();
		int ret = 0;
		while (start < end ) {
			ret = (start + end) >> 1;
			int retvalue = ((AddedShape) sortedVector.elementAt(ret)).getY();
			if (val == retvalue) {
				return ret;
			}

			if (end - start <= 1) {
				if(( (AddedShape) sortedVector.elementAt(start)).getY()< val ){
					return start;
				} else {
					return end;
				}
			} else {
				if (val < retvalue) {
					start = ret + 1;
				} else {
					end = ret;
				}
			}
		}
		return end;
	}
	
	/**
	 * Background shapes that are not static log obstacles skip sorting. Each is inserted at index
	 * 0 after the sort, so they draw first, in reverse of their onScreenObjects order, under
	 * everything else.
	 */
	public void getSortedObjects() {
		sortedVector.removeAllElements();
		bgShapesVector.removeAllElements();
		int size = onScreenObjects.size();
		for (int i = 0; i < size; i++) {
			AddedShape newShape = (AddedShape) onScreenObjects.elementAt(i);
			if (    isShapeFromBg( newShape.getShape() )	&& (!checkInArray(Constant.staticColldableObjToLog ,newShape.getShape().getId())) ) {
				// Bg shapes
				bgShapesVector.addElement(newShape);
			} else {
				int pos = findInsertLocation(newShape.getY());
				sortedVector.insertElementAt(newShape, pos);
			}
		}
		for (int i = 0; i < bgShapesVector.size(); i++) {
			sortedVector.insertElementAt(bgShapesVector.elementAt(i) , 0 );
		}
	}
	
	/**
	 * A shape is background when its id appears in Constant.BG_USED_SHAPES.
	 */
	public boolean isShapeFromBg( Shape shape ) {
		for (int i = 0; i < Constant.BG_USED_SHAPES.length; i++) {
			if(Constant.BG_USED_SHAPES[i] == shape.getId())
			return true;
		}
		return false;
	}
	
	/**
	 * Hole patches are shapes whose id appears in Constant.PATCH_CUST_ID.
	 */
	public boolean isHoleShape( Shape shape ) {
		for (int i = 0; i < Constant.PATCH_CUST_ID.length; i++) {
			if(Constant.PATCH_CUST_ID[i] == shape.getId())
			return true;
		}
		return false;
	}	
	
	/**
	 * Brings a shape into play. A group is replaced by the result of clone_2, and EmptyCustom
	 * placeholders, top-level or inside a group, are swapped for objects from Customize, keeping
	 * their id and collidable flag. Groups have their size computed and are reset, and the
	 * collision flag is cleared. In quick play, checkpoint shapes are neither listed nor
	 * announced, and they return before Customize.newShapeLoaded.
	 */
	public void insertObjectOnScreen( AddedShape addedShape ) {
		if ( addedShape.getShape() instanceof ShapeGroup ) {
			addedShape.setShape( ((ShapeGroup)addedShape.getShape()).clone_2() );
		}
		if(isInQuickPlay){
			if(addedShape.getShape().getId() != Constant.CHECKPOINT_ID){
				onScreenObjects.addElement(addedShape);
			}
		}else {
			onScreenObjects.addElement(addedShape);
		}
		
		if( addedShape.getShape() instanceof EmptyCustom) {
			// When Customize returns null, the EmptyCustom placeholder stays in place.
			CustomShape newShape = Customize.getDynamicCustomClassObject(((CustomShape)addedShape.getShape()).getClassId());
			if(newShape != null){
				newShape.setIsCollidable(addedShape.getShape().isIsCollidable());
				newShape.setId(addedShape.getShape().getId());
				// The AddedShape is already in onScreenObjects, so swapping its shape here also
				// changes the listed entry.
				addedShape.setShape(newShape);
			}
		}
		if ( addedShape.getShape() instanceof ShapeGroup ) {
			ShapeGroup group = (ShapeGroup)addedShape.getShape();
			Vector listAddedObjects = group.getShapeGroup();
			for (int i = 0; i < listAddedObjects.size(); i++) {
				AddedShape object = (AddedShape)listAddedObjects.elementAt(i);
				if( object.getShape() instanceof EmptyCustom) {
					CustomShape newShape = Customize.getDynamicCustomClassObject(((CustomShape)object.getShape()).getClassId());
					if(newShape != null){
						newShape.setId(object.getShape().getId());
						newShape.setIsCollidable(object.getShape().isIsCollidable());
						object.setShape(newShape);
					}
				}
			}
			
			
			group.calculateHeight(addedShape);
			group.calculateWidth(addedShape);
			
			((ShapeGroup)addedShape.getShape()).reset(addedShape);
		} else if (addedShape.getShape() instanceof CustomShape) {
			((CustomShape)addedShape.getShape()).reset();
		}
		addedShape.setCollisionOccured(false);
		if ( getListener() != null ) {
			if(isInQuickPlay ){
				if(addedShape.getShape().getId() == Constant.CHECKPOINT_ID){
					return;
				}else{
					getListener().shapeEnteredInScreen(addedShape);
				}
			}else 
			getListener().shapeEnteredInScreen(addedShape);
		}
		Customize.newShapeLoaded( addedShape.getShape() );
	}
	
	int oldX = 0;
	/**
	 * Frame step. It records the camera X, starts the next quick play session if readShape flagged
	 * one, and streams in every shape now inside the camera. It then updates and collision-checks
	 * all on-screen shapes and finally applies the queued adds and removals.
	 */
	public  void update(int camX, int camY, int camWidth, int camHeight, int heroX, int heroY, int heroWidth, int heroHeight) {
		currentCamX = camX;
		
		if(startNewQuickPlaySession){
			// Expects at least one shape on screen; the new session's shapes are shifted to start
			// at this last shape's right edge.
			AddedShape lastShape = ((AddedShape) onScreenObjects.elementAt(onScreenObjects.size() - 1));	
			startNewQuickPlaySession = false;
			startNewQuickPlaySession(lastShape.getX() + lastShape.getShape().getWidth());
		}
		oldX = currentCamX;
		if (horizontalMovement) {
			if (nextShape != null) {
				if (isShapeEnteredInScreen(camX, camY, camWidth, camHeight,
						nextShape)) {
					insertObjectOnScreen(nextShape);
					boolean next = readShape();
					// Several shapes can enter in one frame when the camera jumps; reading stops
					// at the first one still beyond the right edge, since the stream is read in
					// order.
					while (next) {
						if (isShapeEnteredInScreen(camX, camY, camWidth,
								camHeight, nextShape)) {
							insertObjectOnScreen(nextShape);
							next = readShape();
						} else {
							break;
						}
					}
				}
			}
			for (int i = 0; i < onScreenObjects.size(); i++) {
				AddedShape object = (AddedShape) onScreenObjects.elementAt(i);

				object.update();
				// Offsets are zeroed before the check so that group members get fresh offsets from
				// their parent in checkCollision.
				object.setAdditionalX(0);
				object.setAdditionalY(0);
				if (checkCollision(object, camX, camY, camWidth, camHeight,
						heroX, heroY, heroWidth, heroHeight) < 0) {
					// A negative result means the object was removed from onScreenObjects, so the
					// index steps back to avoid skipping the shape that moved into its slot.
					i--;
				}
			}
		}
		checkRemovalNAddition();
	}
	
	public void checkRemovalNAddition() {
		while ( requestAddObject.size() > 0 ) {
			AddedShape addedShape = (AddedShape) requestAddObject.elementAt(0);
			if(isInQuickPlay){
				if(addedShape.getShape().getId() != Constant.CHECKPOINT_ID){
					onScreenObjects.addElement(addedShape);
				}
			}else onScreenObjects.addElement(addedShape);
			requestAddObject.removeElementAt(0);
		}
		while ( requestRemoveObject.size() > 0 ) {
			AddedShape addedShape = (AddedShape) requestRemoveObject.elementAt(0);
			// A shape with a parent is hidden instead of being removed from onScreenObjects.
			if ( addedShape.getParent() != null ) {
				addedShape.setIsVisible(false);
			} else {
				onScreenObjects.removeElement(addedShape);
			}
			requestRemoveObject.removeElementAt(0);
		}
		
	}
	
	public void setCurrentCamX(int currentCamX) {
		this.currentCamX = currentCamX;
	}
	
	/**
	 * Collision and off-screen pass like update, but with no streaming in and no object.update
	 * call.
	 */
	public  void checkAddionalCollision(int camX, int camY, int camWidth, int camHeight, int heroX, int heroY, int heroWidth, int heroHeight) {
		currentCamX = camX;
		for (int i = 0; i < onScreenObjects.size(); i++) {
			AddedShape object = (AddedShape) onScreenObjects.elementAt(i);
			object.setAdditionalX(0);
			object.setAdditionalY(0);
			if (checkCollision(object, camX, camY, camWidth, camHeight, heroX,
					heroY, heroWidth, heroHeight) < 0) {
				i--;
			}
		}
		checkRemovalNAddition();
	}

	
	/**
	 * Returns -1 when the object was removed from onScreenObjects and 1 otherwise. A whole group
	 * leaving the screen is removed and announced; a group still on screen places each member at
	 * the group's position and recurses into it. A single shape off screen is removed unless it
	 * has a parent. A shape on screen, with a hero of positive size, is tested for collision.
	 */
	private int checkCollision(AddedShape object, int camX, int camY,
			int camWidth, int camHeight, int heroX, int heroY, int heroWidth,
			int heroHeight) {
		if (object.getShape() instanceof ShapeGroup
				&& isOutSideOfScreen(camX, camY, camWidth, camHeight, object)) {
			for (int i = 0; i < onScreenObjects.size(); i++) {
				if (onScreenObjects.elementAt(i).equals(object)) {
					onScreenObjects.removeElementAt(i);
				}
			}
			if (getListener() != null) {
				getListener().shapeRemovedFromScreen(object);
				
			}
			
			// The level ends when at most one shape is left unread and nothing remains on screen.
			// With 40 shapes, 39 or 40 consumed qualifies.
			if ( shapesConsumed >= totalShapesAdded - 1 && onScreenObjects.size() == 0  ) {
				getListener().levelOver();
			}
			return -1;
		}
		if (object.getShape() instanceof ShapeGroup) {
			ShapeGroup group = (ShapeGroup) object.getShape();
			int size = group.getShapeGroup().size();
			for (int i = 0; i < size; i++) {
				AddedShape object1 = (AddedShape) group.getShapeGroup()
						.elementAt(i);
				if (object.getShape() instanceof ShapeGroup) {
					object1.setAdditionalX(object.getX());
					object1.setAdditionalY(object.getY());
				}
				int value = checkCollision(object1, camX, camY, camWidth,
						camHeight, heroX, heroY, heroWidth, heroHeight);
				if (value < 0) {
					return -1;
				}
			}
		} else {
			if (isOutSideOfScreen(camX, camY, camWidth, camHeight, object)) {
				if (object.getParent() != null) {
					// Members that leave the screen stay in their group; the group is removed as a
					// whole later.
					return 1;
				}
				// Shape has left the screen, remove it
				for (int i = 0; i < onScreenObjects.size(); i++) {
					if (onScreenObjects.elementAt(i).equals(object)) {
						onScreenObjects.removeElementAt(i);
					}
				}
				object.setCollisionOccured(false);
				if (object.getShape() instanceof ShapeGroup)
					((ShapeGroup) object.getShape()).reset(object);
				if (getListener() != null)
					getListener().shapeRemovedFromScreen(object);

				if (shapesConsumed >= totalShapesAdded - 1 && onScreenObjects.size() == 0) {
					getListener().levelOver();
				}
				return -1;
			} else if (heroWidth > 0 && heroHeight > 0) {
				// Not Out
				if(object.getShape().isIsCollidable()){
					AddedShape value = null;
					if ((value = object.getShape().checkRelativeCollision(heroX, heroY,
							heroWidth, heroHeight, object)) != null) {
						// The collision flag makes the listener hear about each shape once. It is
						// cleared again on insert and on removal, and it is only set while a
						// listener exists.
						if (!value.isCollisionOccured()) {
							if (getListener() != null) {
								value.setCollisionOccured(true);
								getListener().shapeCollisionOcurrent(value);
							}
						}
					}
				}
				
				
			}
		}
		return 1;
	}
	
	/**
	 * A MovingLog that has not hit a static obstacle is out once its right edge passes camX +
	 * SCREEN_WIDTH. One that has hit an obstacle is out once its screen X goes below 0. A Rope
	 * uses its height as its horizontal extent. Other shapes are out once their right edge is left
	 * of camX.
	 */
	public boolean isOutSideOfScreen( int camX, int camY, int camWidth, int camHeight, AddedShape addedShape ) {
		if(addedShape.getShape() instanceof MovingLog)
		{
			if(!((MovingLog)addedShape.getShape()).isCollidetoStaticObj() && addedShape.getX()+ addedShape.getShape().getWidth() + addedShape.getAdditionalX() > camX + Constant.SCREEN_WIDTH){
				return true;
			}else if(((MovingLog)addedShape.getShape()).isCollidetoStaticObj() && addedShape.getX() - getCurrentCamX() <0){
				return true;
			}
		}else if(addedShape.getShape() instanceof Rope){
			if(addedShape.getX()+ addedShape.getShape().getHeight() + addedShape.getAdditionalX() < camX ){
				// A rope the hero is still holding, and that is not yet cut, is cut here and kept
				// for this call instead of being removed.
				if(Hero.getHeroState() == Constant.STATE_HERO_HOLD_ROPE && !Hero.isRopeIsCut()){
					Hero.setRopeIsCut(true);
					((Rope)(addedShape.getShape())).setRopeCut(true);
					((Rope)(addedShape.getShape())).setIsRopeHold(false);
					return false;
				}
				return true;
			}
		} else if(addedShape.getX() + addedShape.getShape().getWidth() + addedShape.getAdditionalX() < camX) {
			return true;
		}

		return false;
	}

	/**
	 * Only the left edge against the camera's right edge decides entry.
	 */
	public boolean isShapeEnteredInScreen(int camX, int camY, int camWidth,
			int camHeight, AddedShape addedShape) {
		if (addedShape.getX() + addedShape.getAdditionalX() <= camX + camWidth) {
			return true;
		}
		return false;
	}
	
	/**
	 * File layout: a joint-info flag, a template count, then that many templates (a 1-byte type
	 * followed by the shape's own data), a level count, one 4-byte length per level, and the level
	 * blobs in order. Blobs before levelIndex are read and dropped; for levelIndex 2, blobs 0 and
	 * 1 are skipped.
	 */
	public void loadLevel(int levelIndex, InputStream is) throws Exception {
		startNewQuickPlaySession = false;
		isInQuickPlay = false;
		quickPlayShiftX = 0;
		shapeList.removeAllElements();
		onScreenObjects.removeAllElements();
		shapesConsumed = 0;
		totalShapesAdded = 0;
		isJointInfoPresent = Util.readBool(is);
		int totalShapes = Util.read(is, 2);
		for (int i = 0; i < totalShapes; i++) {
			int objectType = Util.read(is, 1);
			// Types Customize does not know become EmptyCustom placeholders. They keep the type as
			// their class id so insertObjectOnScreen can resolve them later.
			Shape shape = Customize.getNewShapeObject(objectType);
			if(shape == null){
				shape = new EmptyCustom();
			}
			if(shape instanceof ShapeGroup){
				
			}
			if(shape instanceof CustomShape){
				((CustomShape)shape).setClassId(objectType);
			}
			shape.deserilize(is);
			shapeList.addElement(shape);
		}
		int totalLevels = Util.read(is, 2);
		int levelsLength[] = new int[totalLevels];
		for (int i = 0; i < totalLevels; i++) {
			levelsLength[i] = Util.read(is, 4);			
		}
		for (int i = 0; i < levelIndex; i++) {
			new DataInputStream(is).readFully(new byte[levelsLength[i]]);
		}
		byte[] data = new byte[levelsLength[levelIndex]];
		new DataInputStream(is).readFully(data);
		levelData = new ByteArrayInputStream(data);
		// Each blob starts with its own shape count, and the first readShape loads nextShape ahead
		// of the first update.
		totalShapesAdded = Util.read(levelData , 2);
		readShape();
		data = null;
		is.close();
	}
	
	private Vector quickPlayData = new Vector();
	private int quickPlayShiftX;
	private boolean isInQuickPlay = false;
	private int endShapeId;
	/**
	 * Reads the templates as loadLevel does, but keeps every level blob in quickPlayData and
	 * starts play with blob 2. readShape skips shapes with endShapeId, so chained blobs join
	 * without their end markers.
	 */
	public void loadQuickPlayLevel( InputStream is,int endShapeId) throws Exception {
		startNewQuickPlaySession = false;
		isInQuickPlay = true;
		quickPlayShiftX = 0;
		this.endShapeId = endShapeId;
		shapeList.removeAllElements();
		quickPlayData.removeAllElements();
		onScreenObjects.removeAllElements();
		shapesConsumed = 0;
		totalShapesAdded = 0;
		isJointInfoPresent = Util.readBool(is);
		int totalShapes = Util.read(is, 2);
		KnightTestEngine.vilanPosition = 0 ;
		for (int i = 0; i < totalShapes; i++) {
			int objectType = Util.read(is, 1);
			Shape shape = Customize.getNewShapeObject(objectType);
			if(shape == null){
				shape = new EmptyCustom();
			}
			if(shape instanceof CustomShape){
				((CustomShape)shape).setClassId(objectType);
			}
			shape.deserilize( is);
			shapeList.addElement(shape);
		}
		int totalLevels = Util.read(is, 2);
		int levelsLength[] = new int[totalLevels];
		for (int i = 0; i < totalLevels; i++) {
			levelsLength[i] = Util.read(is, 4);
		}
		for (int i = 0; i < levelsLength.length; i++) {
			byte[] data = new byte[levelsLength[i]];
			new DataInputStream(is).readFully(data);
			quickPlayData.addElement(data);
			data = null;
		}
		quickplayLevelcounter = 0;
		playNextQuickPlaySession(2);
		is.close();
	}
	
	/**
	 * Called from update once a blob is used up. It resets the consumed count and shifts later
	 * shapes right by extraX. Every fourth session picks any blob; the others use getRandomNumber
	 * with bounds 1 and 9. vilanPosition is randomLevel / 5 - 1, so 7 gives 0 and 3 gives -1.
	 */
	private void startNewQuickPlaySession(int extraX){
		quickplayLevelcounter++;
		shapesConsumed = 0;
		quickPlayShiftX =extraX;
		if(quickplayLevelcounter % 4 == 0){
			int randomLevel = com.garlevel.util.Util.getRandomNumber(0, quickPlayData.size() - 1);
			System.out.println("randome Level : "+randomLevel);
			KnightTestEngine.vilanPosition = (randomLevel /5 )-1 ;
			playNextQuickPlaySession(randomLevel);
		}
		else{
			int randomLevel = com.garlevel.util.Util.getRandomNumber(1, 9);
		System.out.println("randome Level : "+randomLevel);
		KnightTestEngine.vilanPosition = (randomLevel /5 )-1;
		playNextQuickPlaySession( randomLevel);
		}
	}
	/**
	 * Set by readShape when a quick play blob runs out, and acted on by the next update, where the
	 * last on-screen shape is known.
	 */
	private boolean startNewQuickPlaySession = false;
	
	/**
	 * Exceptions here are printed and otherwise ignored, which leaves the previous levelData in
	 * place.
	 */
	private void playNextQuickPlaySession( int index ) {
		try {
			levelData = new ByteArrayInputStream((byte[]) quickPlayData.elementAt(index));
			totalShapesAdded = Util.read(levelData, 2);
			readShape();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static int portPercent;
	
	/**
	 * Adds a percentage with integer division: 200 at 20 gives 240, while 7 at 10 gives 7 + 70/100
	 * = 7.
	 */
	public static int getScaleValue(int value ,int scale ) {
		value = value + value * scale / 100;
		return value ;
	}
	
	/**
	 * Scales the placement and, for a group, the group's contents as well.
	 */
	public void portAddedShape( int percent , AddedShape addedShape ) {
		addedShape.rescale(percent);
		if ( addedShape.getShape() instanceof ShapeGroup ) {
			portShapeGroup(percent , (ShapeGroup) addedShape.getShape());
		}
	}
	public void portShapeGroup( int percent , ShapeGroup shapeGroup ) {
		shapeGroup.rescale(percent);
	}
	
	/**
	 * Applied by readShape to every later shape; changing it does not rescale shapes already read.
	 */
	public static void setPortPercent(int percent) {
		portPercent = percent;
	}
	
	/**
	 * First on-screen shape with this AddedShape id, or null.
	 */
	public AddedShape getAddedShapeByID( int id) {
		for (int i = 0; i < onScreenObjects.size(); i++) {
			AddedShape addedShape = (AddedShape) onScreenObjects.elementAt(i);
			if ( id == addedShape.getId() ) {
				return addedShape;
			}
		}
		return null;
	}
	
	
	
	/**
	 * Reads the next placement into nextShape and returns true, or returns false when the blob is
	 * used up or reading fails. Each read counts toward shapesConsumed, including skipped end
	 * shapes. The order is: size groups, scale, joint placement, quick play shift, then hero Y.
	 */
	public boolean readShape() {
		try {
			if (shapesConsumed < totalShapesAdded ) {
				shapesConsumed++;
				nextShape = new AddedShape();
				nextShape.deserilize(levelData);
				if ( nextShape.getShape() instanceof ShapeGroup ) {
					((ShapeGroup)nextShape.getShape()).calculateHeight(nextShape);
					((ShapeGroup)nextShape.getShape()).calculateWidth(nextShape);
				}
				// For Scaling the shape w.r.t Percentage 
				portAddedShape( portPercent , nextShape );
				
				if(isJointInfoPresent )
				{
					nextShape.getJointInfo();
					if(nextShape.isJointInfoThere())
					{
						// A jointed shape is placed at the right edge of the on-screen shape found
						// by its own id, if there is one; otherwise its stored X stays.
						AddedShape jointedToShape = getAddedShapeByID(nextShape.getId());
						if(jointedToShape !=null)
							nextShape.setX(jointedToShape.getX()+jointedToShape.getShape().getWidth() );
					}
				}	
				// Applied after joint placement, so quick play blobs line up after the previous
				// session.
				nextShape.setX(nextShape.getX() + quickPlayShiftX);
				// With no checkpoint active, the first background ImageShape read sets the hero's
				// starting Y, once, to its Y plus HERO_POS.
				if(nextShape.getShape() instanceof ImageShape && KnightTestEngine.checkpointID== -1 &&
						isShapeFromBg(nextShape.getShape()) && !KnightTestEngine.isHeroYSet)
				{
					Constant.HERO_Y_POS = nextShape.getY() + Constant.HERO_POS ;
					KnightTestEngine.hero.currentPlatFormY = nextShape.getY() + Constant.HERO_POS;
					KnightTestEngine.isHeroYSet = true;
				}
				
				if(isInQuickPlay){
					if (nextShape.getShape().getId() == endShapeId) {
						// In quick play the end shape is skipped and the next one is read instead
						return readShape();
					}
				}
				return true;
			} else {
				// Clearing nextShape stops streaming in update. In quick play it also arms the
				// next session.
				nextShape = null;
				if(isInQuickPlay){
					startNewQuickPlaySession = true;
				}
				return false;
			}
		} catch (Exception e ) {
			e.printStackTrace();
			return false;
		}
	}

	public Vector getShapeList() {
		return shapeList;
	}
	
	/**
	 * Looks up a template from the file header by id; the first match wins, and null is returned
	 * when none matches.
	 */
	public Shape findShape(int shapeId) {
		for (int i = 0; i < shapeList.size(); i++) {
			Shape object = (Shape) shapeList.elementAt(i);
			if(object.getId() ==  shapeId ){
				return object;
			}
		}
		return null;
	}

}
