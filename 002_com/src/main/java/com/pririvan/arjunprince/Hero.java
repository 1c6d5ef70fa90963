/*
 * Drives the player character of a side-scrolling runner as a single shared instance with a static
 * state machine. Input handlers such as keyPressed and handlePointerPressed pick a new state
 * through setHeroState, which records the previous state and runs entry actions. Each frame,
 * update() steps the projectile motion, checks collisions and moves between states; then paint()
 * draws the sprite for the current state, the touch buttons and live arrows. load() must run
 * before init(), since init() resets the animations that load() creates. While the hero is
 * airborne, the position getters read the ProjectileMotion instead of the stored ground position.
 */
package com.pririvan.arjunprince;

import com.garlevel.camera.CameraLockable;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;
import com.garlevel.knighttestgame.helper.LineWalker;
import com.garlevel.knighttestgame.helper.ProjectileMotion;
import com.garlevel.knighttestgame.helper.SoundServer;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.util.BoxUtil;
import com.garlevel.util.Util;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Hero implements CameraLockable{

	/**
	 * Height limit for a fall, set when the fall-down state is entered. The fall paths in update()
	 * switch to game over once the hero drops far enough below it.
	 */
	private static int ColidY = 0;
	
	/**
	 * Latched by setRopeIsCut(true). While it is set, paint() keeps walking lineCordinate to draw
	 * the cut rope. It is cleared on landing from the cut rope and on some fall-to-game-over
	 * paths.
	 */
	private boolean holdRopeCut = false;
	public static boolean fallOnrect = false;
	
	public static boolean isRopeIsCut() {
		return ropeIsCut;
	}

	/**
	 * Besides storing the flag, a true value samples slot 4 of the current rope-cut frame into
	 * ropeCutHold and derives the rope segment from it. A false value (as from init) only clears
	 * the flag; holdRopeCut must be cleared separately.
	 */
	public static void setRopeIsCut(boolean aRopeIsCut) {
		ropeIsCut = aRopeIsCut;
		
		if(ropeIsCut){
			getHeroInstance().holdRopeCut = true;
			getHeroInstance().heroTantra.getCollisionRect(getHeroInstance().ropeCutAnim.getCurrentFrame(), getHeroInstance().ropeCutHold, 4);

			// The segment starts CHANGE_MIN_GAME_SPEED left of the hero and 2*MIN_GAME_SPEED above
			// the hold point, and ends at the hold point. With the hero at (100,200), a rect
			// offset of (10,-40) and a MIN_GAME_SPEED of 4, the end is at (110,160) and the start
			// y is 152.
			getHeroInstance().ropeX = getHeroInstance().getHeroX() - Constant.CHANGE_MIN_GAME_SPEED; 
			getHeroInstance().ropeX1 = getHeroInstance().getHeroX() + getHeroInstance().ropeCutHold[0];
			getHeroInstance().ropeY1 = getHeroInstance().getHeroY() + getHeroInstance().ropeCutHold[1];
			getHeroInstance().ropeY = getHeroInstance().getHeroY() + getHeroInstance().ropeCutHold[1] - (Constant.MIN_GAME_SPEED << 1);
		}
	}
	
	
	/**
	 * Pending death request. update() turns it into the fall-down state only from running, fight,
	 * jump end or slide, and then clears it. In any other state the request stays set until one of
	 * those states is reached.
	 */
	public static boolean heorLifeIsOver = false; 
	
	public static void setAnimIncrCounter(int aAnimIncrCounter) {
		animIncrCounter = aAnimIncrCounter;
	}
	public static int getHeroPrevState() {
		return heroPrevState;
	}
	public static void setHeroPrevState(int aHeroPrevState) {
		Hero.heroPrevState = aHeroPrevState;
	}
	
	//rope क्यूट
	private LineWalker lineCordinate = new LineWalker();
	/**
	 * Frame ids whose slot-2 rectangle is sampled while hanging on a rope. update() indexes this
	 * array with the hold animation's cycle plus one, so it stays in range only while that cycle
	 * is at most 3.
	 */
	private int[] ropeHoldFram = {61,62,63,64,65};
	private int ropeX;
	private int ropeY;
	private int ropeX1;
	private int ropeY1;
	
	/**
	 * Recomputed every update from RunnerManager proximity checks: isJump for shape id 18 or rope
	 * shape 18, isSlide for shape ids 17, 9 or 7. Key and touch input clear them again.
	 */
	private boolean isSlide 					= false;
	private boolean isJump						= false;
	
	/**
	 * Limits of the balance counter on the log. Once animIncrCounter reaches +60 or -60, update()
	 * makes the hero fall off. getCurrentAnim splits each side into three bands of 20 to choose
	 * one of the six log animations.
	 */
	private static final int MAX_FRAME_CYCLE 	= 60;
	private static final int MIN_FRAME_CYCLE	= -60;
	
	
	private boolean heroCollide 				= false;
	
	/**
	 * Handshake between paint and update in the jump-end state. paint() sets it after drawing the
	 * landing frame, and the next update() sees it and returns the hero to running. The landing
	 * pose is therefore drawn at least once.
	 */
	private boolean doenFrameDraw 				= false;
	/**
	 * Holds -1 outside jumps. During a jump it holds the current jump frame id, and during jump
	 * end it holds 85.
	 */
	public static int currentJumpFrame			= -1;
	/**
	 * isInAir is set when a jump or rope leap starts and cleared on each landing. freeFall marks a
	 * drop that starts from the fight state with no ground below; the jump state then only checks
	 * for ground and skips its usual rise phase.
	 */
	public boolean isInAir = false;
	public boolean logIsFallDown = false;
	public boolean freeFall = false;
	public boolean heroCoolideWithmovingLog = false;
	
	/**
	 * herofalldownFromLog is set when the balance counter passes its limit and selects the
	 * log-fall path in update() and paint(). While CanJumpFrmLog is set, the log state allows a
	 * jump and the jump dust is suppressed.
	 */
	public boolean herofalldownFromLog = false;
	public boolean CanJumpFrmLog = false;
	
	/**
	 * Guards load() so the animations are built once. init() clears it, so the next load() builds
	 * new GAnim objects.
	 */
	private static boolean loadObj				= false;
	/**
	 * True while hanging on a rope when another rope shape (id 18) is close ahead. Leaving the
	 * rope then uses the catch animation and a lower arc instead of the somersault.
	 */
	private static boolean isAnotherRopeHold = false;
	
	/**
	 * Recomputed at the start of every paint(): true only in the jump-end state. heroJump() uses
	 * it to advance the motion and animation one step at once.
	 */
	private static boolean heroCanJump = false;
	/**
	 * Set outside this class. When set, the next paint of a jump draws fixed frame 10 and clears
	 * it; update and the collision box also use frame 10 while it holds.
	 */
	public static boolean onTop = false;
	
	private static boolean ropeIsCut = false;
	
	public static boolean movoingObjectFalDown;
	
	private boolean inRopeRect = false;
	
	private boolean isPigAhead = false;
	private boolean isCrowAhead = false;
	
	public static int[] batCollision = new int [4];

	
	
	/**
	 * Four-int rectangles filled by GTantra.getCollisionRect(frame, array, slot). Slot 0 goes to
	 * collideRect, 1 to pathceCollision, 2 to collsionRectToHoldRope, 3 to
	 * collisionRectToCatchRope and 4 to ropeCutHold. The rope code adds [0] and [2] to x and [1]
	 * and [3] to y, so they hold offsets and extents relative to the hero position.
	 */
	public int[] collisionRectToCatchRope = new int[4];
	public int[] pathceCollision = new int[4];
	private int[] ropeCutHold = new int[4];
	public int[] collsionRectToHoldRope =new int[4];
	
	public int[] collideRect = new int[4];
	/**
	 * Two sprite sheets. heroTantra1 holds the run, jump-up, jump-down, slide and fight3
	 * animations and the single frames drawn by paintHeroFrame; heroTantra holds the rope, log,
	 * fall and other fight animations.
	 */
	public GTantra heroTantra 					= new GTantra();
	
	public GTantra 	heroTantra1 					= new GTantra();
	
	
	private GAnim runAnim1;
	
	private GAnim heroJumpToCatchRop;
	
	
	private GAnim jumpUpAnim;
	private GAnim jumpDownAnim;
	private GAnim slideAnim;
	
	private GAnim summerShotAnim;
	private GAnim ropeHoldAnim;
	private GAnim catchAnatherRop;
	private GAnim ropeCutAnim;
	
	
	private GAnim fight1;
	private GAnim fight2;
	
	private GAnim ColideWithPlatformAnim;
	
	private GAnim slideDustAnim;
	private GAnim jumpDownDust;
	private GAnim jumpUpDust;

	private GAnim fight3;
	
	
	private GAnim runAnimOnLog0;
	private GAnim runAnimOnLog1;
	private GAnim runAnimOnLog2;
	private GAnim runAnimOnLog3;
	private GAnim runAnimOnLog4;
	private GAnim runAnimOnLog5;
	
	private GAnim heroFallDownAhead;

	private GAnim heroFallDownAhead1;
	private GAnim heroFallDownBehind;
	
	private GAnim bowEffectAnim1;
	
	/**
	 * Selects which of the six log animations paint() draws. getCurrentAnim derives it from
	 * animIncrCounter.
	 */
	private static int animationId = 0;
	public static boolean heroCoolideToPlatform = false;
	private long prevTime = 0;
	/**
	 * Collision box, refreshed by setCollisonRectInformation from the current frame's extents and
	 * minimum offsets. BoxUtil collision checks read it, and it supplies the width used for
	 * RunnerManager proximity queries.
	 */
	private int collisionWidth;
	private int collisionHeight;
	private int collisionX;
	private int collisionY;
	
	/**
	 * Frame index within the selected log animation. paint() copies the animation's cycle into it,
	 * and setCurrentAnimFrame steps it from 0 to 5 and wraps.
	 */
	private int currentFrameDrawOnLog = 0;
	
	// 0 run, 1 jump, 2 jump to catch rope, 3 landing, 4 slide, 5 leave rope,
	// 6 on rope, 8 die, 9 shoot, 10 on log
	private static int heroState				= Constant.STATE_HERO_RUNNIG;
	/**
	 * Blink counter. While heroCollide is set, sprites are drawn only on even values, and update()
	 * clears the collision after 8 steps. In the log state it increments every update, which makes
	 * the balance cues flash.
	 */
	private static int heroCollideCounter		= 0;
	
	/**
	 * Balance counter on the log. update() moves it away from zero each step: a non-negative value
	 * grows by 2, a negative value shrinks by 2, or by 1 from -41 down to -60. The left and right
	 * inputs push it between bands.
	 */
	private static int animIncrCounter	=	0	;
	/**
	 * Step subtracted by the back input when the counter is already in the lowest band; it is
	 * reset to 20 in init.
	 */
	private static int IncrementCounterBy = 20;
	/**
	 * Ground line used when a fall lands: update() snaps to it after a platform collision, and the
	 * log fall sinks toward it.
	 */
	public int currentPlatFormY = Constant.PLATFORM_POS; 
	/**
	 * Slide length in accumulated game-speed units. update() ends the slide once slideCounter
	 * exceeds it.
	 */
	public static int slideTime = Constant.SLIDE_WAIT_TIME;
	
	/**
	 * Stored ground position. In the airborne states the getters ignore it and read motion
	 * instead.
	 */
	private int heroX;
	private int heroY;
	private static Hero heroInstance;
	
	// projectile motion of hero
	public ProjectileMotion motion = new ProjectileMotion();

	/**
	 * Created on first call. The static state helpers in this class act on this instance.
	 */
	public static Hero getHeroInstance(){
		if(heroInstance==null){
			heroInstance=new Hero();
		}
		return heroInstance;
	}
	
	private Hero(){
		
	}
	
	public void load(){
		
		if(!loadObj){
			
			// Each GAnim plays one animation id from a sheet. fight3 and bowEffectAnim1 use the
			// same sheet and id but are separate objects with their own playback position.
			runAnim1				= new GAnim(heroTantra1, 0);
			ropeCutAnim				= new GAnim(heroTantra, 15);
			
			runAnimOnLog0		    = new GAnim(heroTantra, 4);
			runAnimOnLog1		    = new GAnim(heroTantra, 5);
			runAnimOnLog2		    = new GAnim(heroTantra, 6);
			runAnimOnLog3		    = new GAnim(heroTantra, 7);
			runAnimOnLog4		    = new GAnim(heroTantra, 8);
			runAnimOnLog5		    = new GAnim(heroTantra, 9);
			
			ColideWithPlatformAnim  = new GAnim(heroTantra, 26);
			heroFallDownAhead1		= new GAnim(heroTantra, 27);
			fight1					= new GAnim(heroTantra, 16);
			fight2					= new GAnim(heroTantra, 17);
			fight3					= new GAnim(heroTantra1, 4);
			jumpUpAnim				= new GAnim(heroTantra1, 1);
			
			heroFallDownBehind		= new GAnim(heroTantra, 10);
			heroFallDownAhead		= new GAnim(heroTantra, 11);
			summerShotAnim			= new GAnim(heroTantra, 14);
			jumpDownAnim			= new GAnim(heroTantra1, 3);
			slideAnim				= new GAnim(heroTantra1, 5);
			heroJumpToCatchRop		= new GAnim(heroTantra, 12);
			ropeHoldAnim			= new GAnim(heroTantra, 13);
			catchAnatherRop			= new GAnim(heroTantra, 19);
			slideDustAnim			= new GAnim(Constant.effectsTantra, 1);
			jumpDownDust			= new GAnim(Constant.effectsTantra, 2);
			jumpUpDust				= new GAnim(Constant.effectsTantra, 3);
			
			bowEffectAnim1		= new GAnim(heroTantra1, 4);
			
			loadObj = true;
		}
	}
	
	public void unload(){
		heroTantra.unload();
	}
	
	/**
	 * Prepares a new run: it clears every flag and counter, resets all animations and death
	 * effects, places the hero at HERO_X_POS and HERO_Y_POS, and locks the camera onto this
	 * object. It ends in the running state with a fresh collision box. It must follow load(),
	 * since each reset needs the GAnim objects.
	 */
	public void init(){
		herofall = false;  
		lskX = 0;
		rskX = 0;
		holdRopeCut = false;
		collidetOnTopRight = null;
		doenFrameDraw = false;
		heroCoolideToPlatform = false;
		setInRopeRect(false);
		slideCounter = 0;
		
		fallOnrect = false;
		currentJumpFrame = -1;
		
		setHeroPrevState(-1);
		setIsSlide(false);
		
		isJump						= false;
		animationId = 0;
		
		ColidY = 0; 
		heroCollideCounter			= 0;
		IncrementCounterBy 			= 20;
		CanJumpFrmLog               = false;
		setAnimIncrCounter(0);
		
		runAnimOnLog0.reset();
		runAnimOnLog1.reset();
		fight1.reset();
		fight2.reset();
		fight3.reset();
		
		// The camera is moved back to the origin only when no checkpoint is active (-1), so a
		// restart from a checkpoint keeps the camera where it is.
		if(KnightTestEngine.checkpointID ==-1){
			Constant.camera.setCamY(0);
			Constant.camera.camX = 0;
		}
		runAnimOnLog2.reset();
		runAnimOnLog3.reset();
		runAnimOnLog4.reset();
		runAnimOnLog5.reset();
		heroFallDownAhead.reset();
		heroFallDownAhead1.reset();
		ropeCutAnim.reset();
		
		ColideWithPlatformAnim.reset();
		KnightTestEngine.getInstance().getDieEffect1().getEffect(0).reset();
		KnightTestEngine.getInstance().getDieEffect().getEffect(0).reset();
		
		heroCoolideWithmovingLog = false;
		Constant.camera.lockObject(this);
		heroCollide 				= false;
		onTop = false;
		movoingObjectFalDown = false;
		freeFall = false;
		setRopeIsCut(false);
		isAnotherRopeHold = false;
		prevTime = 0;
		inRopeRect = false;
		isPigAhead = false;
		isInAir = false;
		// Clearing this makes the next load() build new animation objects.
		loadObj = false;
		herofalldownFromLog = false;
		heroX = Constant.HERO_X_POS;
		heroY = Constant.HERO_Y_POS;
		runAnim1.reset();
		slideTime = Constant.SLIDE_WAIT_TIME;
		jumpUpAnim.reset();
		summerShotAnim.reset();
		jumpDownAnim.reset();
		slideAnim.reset();
		heorLifeIsOver = false;
		currentFrameDrawOnLog = 0;
		heroJumpToCatchRop.reset();
		ropeHoldAnim.reset();
		catchAnatherRop.reset();
		bowEffectAnim1.reset();
		
		setHeroState(Constant.STATE_HERO_RUNNIG);
		setCollisonRectInformation();
	}

	public boolean isInRopeRect() {
		return inRopeRect;
	}

	public void setInRopeRect(boolean aInRopeRect) {
		inRopeRect = aInRopeRect;
	}

	public static int getHeroState() {
		return heroState;
	}

	/**
	 * Shifts the history first (state before previous, previous, current), so inside the branches
	 * getHeroPrevState() returns the state being left. Entry actions then run for the new state,
	 * even when it equals the old one.
	 */
	public static void setHeroState(int aHeroState) {
		heroPrevBeforeState = getHeroPrevState();
		setHeroPrevState(heroState);
		heroState = aHeroState;
		
		// Entering a fall plays sound 2 unless muted and sets the fall limit. With a screen height
		// of 320, a hero at y 100 gets ColidY = 320 + HERO_HEIGHT, and a hero already at y 400
		// gets 400 + 160 = 560.
		if(heroState == Constant.STATE_HERO_FALL_DOWN){
			if(!SoundServer.getInstance().isSoundOff()){
				SoundServer.getInstance().playSound(2);
			}
			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
			if(getHeroInstance().getHeroY() < Constant.SCREEN_HEIGHT){
				ColidY =  Constant.SCREEN_HEIGHT  + Constant.HERO_HEIGHT;
			}
			else{
				ColidY =  getHeroInstance().getHeroY() + (Constant.SCREEN_HEIGHT >> 1);
			}
			
		}
		 
		if(heroState == Constant.STATE_HERO_RUNNIG){
			slideCounter = 0;
			currentJumpFrame = -1;
			onTop = false;
			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
			KnightTestEngine.hero.runAnim1.reset();
			
		}else if(heroState == Constant.STATE_HERO_JUMP ||
				heroState == Constant.STATE_HERO_JUMP_TO_HOLD_ROP){
			currentJumpFrame = -1;
			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
			slideCounter = 0;
		}else if(heroState == Constant.STATE_HERO_HOLD_ROPE){
			currentJumpFrame = -1;
			if(!RunnerManager.getManager().isRopeShapeClosest(18, Constant.HERO_X_POS, getHeroInstance().getHeroWidth()))
			{
				isAnotherRopeHold = false;
				KnightTestEngine.hero.setInRopeRect(false);
			}
			
	    }else if(heroState == Constant.STATE_HERO_JUMP_END ){
			// The landing rectangle is taken from frame 85 after a rope leap and from frame 11
			// otherwise, matching the frame paint() will draw.
			if(getHeroPrevState() == Constant.STATE_HERO_LEAVE_ROPE){
				getHeroInstance().heroTantra.getCollisionRect(85, getHeroInstance().pathceCollision, 1);
			}else{
				getHeroInstance().heroTantra.getCollisionRect(11, getHeroInstance().pathceCollision, 1);
			}
			
			currentJumpFrame = -1;
			KnightTestEngine.hero.prevTime = System.currentTimeMillis();
			
		}else if(heroState == Constant.STATE_HERO_FALL_DOWN ||
				heroState == Constant.STATE_HOLD_ROPE_CUT_DOWN ){
			currentJumpFrame = -1;
			
			// When the fall starts from either jump state and hearts remain, heroY is pinned to
			// the motion's y. After the state change getHeroY() reads heroY unless herofall is
			// set, and without this the hero would snap back to its old ground y.
			if(heroState == Constant.STATE_HERO_FALL_DOWN && (getHeroPrevState() == Constant.STATE_HERO_JUMP && KnightTestEngine.hero.freeFall
					|| getHeroPrevState() == Constant.STATE_HERO_JUMP || getHeroPrevState() == Constant.STATE_HERO_JUMP_TO_HOLD_ROP)){
				if(KnightTestEngine.totalheart != 0){
					KnightTestEngine.hero.setHeroY(KnightTestEngine.hero.motion.getY());
				}
				
			}
			
			KnightTestEngine.setGameSpeed(Constant.CHANGE_MIN_GAME_SPEED);
	    }else if(heroState == Constant.STATE_HERO_IS_ON_LOG){
	    	lskX = 0;
	    	KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
	    	currentJumpFrame = -1;
	    	heroCollideCounter = 0;
	    	KnightTestEngine.hero.resetAnim();
	    }
	    
	}
	
	private void resetAnim(){
		currentFrameDrawOnLog = 0;
		setAnimIncrCounter(0);
		animationId = 0;
    	heroFallDownAhead.reset();
    	heroFallDownBehind.reset();
    	runAnimOnLog0.reset();
    	runAnimOnLog1.reset();
    	runAnimOnLog2.reset();
    	runAnimOnLog3.reset();
    	runAnimOnLog4.reset();
    	runAnimOnLog5.reset();
    	
    	bowEffectAnim1.reset();
    	
    	KnightTestEngine.getInstance().getDieEffect1().getEffect(0).reset();
    	
    	KnightTestEngine.getInstance().getDieEffect().getEffect(0).reset();
    	ColideWithPlatformAnim.reset();
		heroFallDownAhead1.reset();
	}
	
	/**
	 * Draws a single heroTantra1 frame relative to the camera. During a collision blink, odd
	 * counter values skip the draw.
	 */
	private void  paintHeroFrame(Graphics g,int id, int x,int y ){
		if(isHeroCollide()){
			if(heroCollideCounter % 2 == 0){
				heroTantra1.DrawFrame(g, id, x- Constant.camera.getCamX(), y - Constant.camera.getCamY(), 0);
			}
		}
		
		
		else{
			heroTantra1.DrawFrame(g, id, x- Constant.camera.getCamX(), y - Constant.camera.getCamY(), 0);
		}
	}
	
	/**
	 * Same blink rule as paintHeroFrame, but on a skipped draw the animation still advances
	 * through updateFrame, so its timing stays the same whether or not it is visible.
	 */
	private void paintHeroAnimation(Graphics g, GAnim anim,int x,int y, boolean loop){
		if(isHeroCollide()){
			if(heroCollideCounter % 2 == 0){
				anim.render(g, x - Constant.camera.getCamX(), y - Constant.camera.getCamY(), 0, loop);
			}else{
				anim.updateFrame(loop);
			}
		}
		else{
			anim.render(g, x - Constant.camera.getCamX(), y - Constant.camera.getCamY(), 0, loop);
		}
	}
	 /**
	  * temp receives the slot-2 rectangle of frame 20 when an arrow spawns, and arrowXY is
	  * replaced by whatever getCollisionRect returns. Until then arrowXY holds four zeros.
	  */
	 int[] temp = new int[4];
	int[] arrowXY = new int[4];
	/**
	 * Button offsets used after level completion: each paint adds MIN_GAME_SPEED/2 to both until
	 * lskX reaches 4*MIN_GAME_SPEED. The lower buttons then move in opposite directions and the
	 * jump button shifts by rskX.
	 */
	private static int lskX;
	private static int rskX;
	/**
	 * Draw order: the jump permission flag, the cut-rope line, the state sprite, the help overlay,
	 * the touch buttons, then arrows. Arrows are drawn only while strictly inside the screen
	 * width.
	 */
	public void paint(Graphics g){
		
		if(getHeroState() == Constant.STATE_HERO_JUMP_END){
			heroCanJump = true;
		}else{
			heroCanJump = false;
		}
		// During a fall after a rope cut, the rope is rebuilt each paint as a vertical segment of
		// 2*MIN_GAME_SPEED above the hero's head. LineWalker then places one rope image per step
		// of the image height until the end point. Only the camera's y offset is applied.
		if(holdRopeCut)
		{
			if(getHeroState() == Constant.STATE_HERO_FALL_DOWN){
				lineCordinate.init(getHeroX() - Constant.CHANGE_MIN_GAME_SPEED, getHeroY() - getHeroHeight() - (Constant.MIN_GAME_SPEED << 1), getHeroX() - Constant.CHANGE_MIN_GAME_SPEED, getHeroY() - getHeroHeight());
			}
			while (!lineCordinate.isOver()) {
				g.drawImage(Constant.IMG_ROPE.getImage(), lineCordinate.getX() - 5, lineCordinate.getY() - 5- Constant.camera.getCamY(), 0);								
				lineCordinate.update(Constant.IMG_ROPE.getHeight());
			}
		}
		
		switch(getHeroState()){
		
		
		case Constant.STATE_HERO_RUNNIG:
			// While isGoblineEnter() is true, the run animation is drawn directly: no collision
			// blink, and no camera x offset.
			if(KnightTestEngine.getInstance().isGoblineEnter()){
				runAnim1.render(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), 0,true);
		         	
			}else{
		    paintHeroAnimation(g, runAnim1, getHeroX(), getHeroY(), true);
			}
			
			break;
		case Constant.STATE_HERO_JUMP:
				// A jump shows frame 10 once if onTop is set, the rise animation with ground dust
				// before the motion's half point, and the descent animation after it. The dust is
				// left out when the jump started from the log.
				if(onTop){
				paintHeroFrame(g, 10, getHeroX(), getHeroY());
					onTop = false;
				}
				else if(!motion.isOnHalf()){
					if(!CanJumpFrmLog){
						if(!jumpUpDust.isAnimationOver())
						paintHeroAnimation(g, jumpUpDust, getHeroX(), Constant.HERO_Y_POS, false);

					}
					paintHeroAnimation(g, jumpUpAnim, getHeroX(), getHeroY(), false);
				}
				else if(motion.isOnHalf()){
					paintHeroAnimation(g, jumpDownAnim, getHeroX(), getHeroY(), false);
				}
				break;
		case Constant.STATE_HERO_FALL_DOWN:{
				// Death effects play in sequence: the getDieEffect animation until it ends, then
				// the getDieEffect1 animation. update() waits for the second one to end before
				// setting game over. The same pair is used for out of hearts, platform hits, log
				// falls and moving-log hits.
				if(KnightTestEngine.totalheart==0 && !heroCoolideToPlatform){
					if(!KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
						KnightTestEngine.getInstance().getDieEffect().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
					}
					if(KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
						if(!KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver())
						KnightTestEngine.getInstance().getDieEffect1().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
					}
				}else if(heroCoolideToPlatform){
					 System.out.println(" ..................");
					 if(!KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
							KnightTestEngine.getInstance().getDieEffect().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
						}
						if(KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
							if(!KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver())
							KnightTestEngine.getInstance().getDieEffect1().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
						}
					}
				else if(herofalldownFromLog){
					if(!KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
						KnightTestEngine.getInstance().getDieEffect().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
					}
					if(KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
						if(!KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver())
						KnightTestEngine.getInstance().getDieEffect1().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
					}
				}
				else if(heroCoolideWithmovingLog){
					if(!KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
						KnightTestEngine.getInstance().getDieEffect().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
					}
					if(KnightTestEngine.getInstance().getDieEffect().getEffect(0).isEffectOver()){
						if(!KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver())
						KnightTestEngine.getInstance().getDieEffect1().getEffect(0).paint(g, getHeroX(), getHeroY() - Constant.camera.getCamY(), false);
					}
				}
				else{
				// A plain fall shows the static frame 86 after a rope leap and frame 11 otherwise,
				// the same ids update() uses for its rectangle.
				if(getHeroPrevState() == Constant.STATE_HERO_LEAVE_ROPE){
					paintHeroFrame(g, 86, getHeroX(), getHeroY());
				}else{
					paintHeroFrame(g, 11, getHeroX(), getHeroY());
				}
				
				}
				break;
				}
		case Constant.STATE_HERO_SLIDE:
			// For the last MAX_GAME_SPEED units of a slide, the fixed frame 14 is drawn. Dust
			// plays only after the slide animation has finished.
			if(slideCounter > slideTime - Constant.MAX_GAME_SPEED){
				 paintHeroFrame(g,14,getHeroX(),getHeroY());
			}else{
			paintHeroAnimation(g, slideAnim, getHeroX(), getHeroY(), false);
			}
			
			if(!slideDustAnim.isAnimationOver() && slideAnim.isAnimationOver()){
				paintHeroAnimation(g, slideDustAnim, getHeroX(), getHeroY(), false);
			}
			
			break;
		case Constant.STATE_HERO_LEAVE_ROPE:
			if(!isAnotherRopeHold)
			paintHeroAnimation(g, summerShotAnim, getHeroX(), getHeroY(), false);
			else{
				// The catch rectangle is sampled here as well as in update(), so it matches the
				// frame about to be drawn.
				getHeroInstance().heroTantra.getCollisionRect(catchAnatherRop.getCurrentFrame(), collisionRectToCatchRope, 3);
				paintHeroAnimation(g, catchAnatherRop, getHeroX(), getHeroY(), false);
			}
			break;
		case Constant.STATE_HERO_HOLD_ROPE:{
				// With the rope cut, the segment runs from above the hero to the far corner of the
				// slot-4 rectangle ([0]+[2], [1]+[3]). The walker is re-initialised only during
				// the first two animation cycles; after that the loop finds it finished and draws
				// nothing.
				if(isRopeIsCut())
				{
					paintHeroAnimation(g, ropeCutAnim, getHeroX(), getHeroY(), false);
					getHeroInstance().heroTantra.getCollisionRect(ropeCutAnim.getCurrentFrame(), ropeCutHold, 4);
					
					ropeX = getHeroX() - Constant.CHANGE_MIN_GAME_SPEED;
					ropeX1 = getHeroX() + ropeCutHold[0] + ropeCutHold[2];
					ropeY1 = getHeroY() + ropeCutHold[1] + ropeCutHold[3];
					ropeY = getHeroY() + ropeCutHold[1] - (Constant.MIN_GAME_SPEED << 1);	
					if(ropeCutAnim.getAnimationCurrentCycle() < 2){
						lineCordinate.init(ropeX, ropeY, ropeX1, ropeY1);
					}
					
					while (!lineCordinate.isOver()) {
						g.drawImage(Constant.IMG_ROPE.getImage(), lineCordinate.getX() - 5, lineCordinate.getY() - 5- Constant.camera.getCamY(), 0);								
						lineCordinate.update(Constant.IMG_ROPE.getHeight());
					}
				}
				else{
					paintHeroAnimation(g, ropeHoldAnim, getHeroX(), getHeroY(), false);
				}
			break;
			}
		case Constant.STATE_HERO_JUMP_END:
			
			// Landing after a rope leap draws the dust at the collision box x instead of the hero
			// x. Both cases draw at ground level HERO_Y_POS, not at the current y.
			if(getHeroPrevState() == Constant.STATE_HERO_LEAVE_ROPE){
				getHeroInstance().heroTantra.getCollisionRect(85, pathceCollision, 1);
				doenFrameDraw = true;
				paintHeroAnimation(g,jumpDownDust, getCollisionX(), Constant.HERO_Y_POS, false);
				paintHeroFrame(g, 85, getHeroX(), Constant.HERO_Y_POS);
			}else{
				getHeroInstance().heroTantra.getCollisionRect(11, pathceCollision, 1);
				doenFrameDraw = true;
				paintHeroAnimation(g,jumpDownDust, getHeroX(), Constant.HERO_Y_POS, false);
				paintHeroFrame(g, 11, getHeroX(), Constant.HERO_Y_POS);
			}
			break;
		case Constant.STATE_HERO_JUMP_TO_HOLD_ROP:
			if(onTop){
				onTop = false;
			}
			if(!CanJumpFrmLog && !jumpUpDust.isAnimationOver()){
				paintHeroAnimation(g, jumpUpDust, getHeroX(), Constant.HERO_Y_POS, false);
			}
			heroTantra.getCollisionRect(heroJumpToCatchRop.getCurrentFrame(), collisionRectToCatchRope, 3);
			paintHeroAnimation(g, heroJumpToCatchRop, getHeroX(), getHeroY(), false);
			
			break;
		// Each branch draws fight3, whichever flag is set.
		case Constant.STATE_HERO_FIGHT: {

			if(isIsPigAhead()){
				paintHeroAnimation(g, fight3, getHeroX(), getHeroY(), false);
			}else if(isIsCrowAhead()){
				paintHeroAnimation(g, fight3, getHeroX(), getHeroY(), false);
			}else{
				paintHeroAnimation(g, fight3, getHeroX(), getHeroY(), false);
			}
			break;
			}
		case Constant.STATE_HERO_IS_ON_LOG:
			// The log animations loop. Their cycle is copied into currentFrameDrawOnLog so the
			// input handlers can step on from the frame currently shown.
			switch(animationId){
			case 0:
				currentFrameDrawOnLog = runAnimOnLog0.getAnimationCurrentCycle();
				paintHeroAnimation(g, runAnimOnLog0, getHeroX(), getHeroY(), true);
				break;
			case 1:
				currentFrameDrawOnLog = runAnimOnLog1.getAnimationCurrentCycle();
				paintHeroAnimation(g, runAnimOnLog1, getHeroX(), getHeroY(), true);
				break;
			case 2:
				currentFrameDrawOnLog = runAnimOnLog2.getAnimationCurrentCycle();
				paintHeroAnimation(g, runAnimOnLog2, getHeroX(), getHeroY(), true);
				break;
			case 3:
				currentFrameDrawOnLog = runAnimOnLog3.getAnimationCurrentCycle();
				paintHeroAnimation(g, runAnimOnLog3, getHeroX(), getHeroY(), true);
				break;
			case 4:
				currentFrameDrawOnLog = runAnimOnLog4.getAnimationCurrentCycle();
				paintHeroAnimation(g, runAnimOnLog4, getHeroX(), getHeroY(), true);
				break;
			case 5:
				currentFrameDrawOnLog = runAnimOnLog5.getAnimationCurrentCycle();
				paintHeroAnimation(g, runAnimOnLog5, getHeroX(), getHeroY(), true);
				break;
			}
				break;
				
			}
		
		// help screen
		if(KnightTestEngine.getInstance().getInGameStatus() == Constant.STATE_INGAME_HELP){
			KnightTestEngine.getInstance().drawHelp(g, KnightTestEngine.getInstance().HelpType, Constant.IMG_SWORD.getImage());
		 
			g.setColor(0xe3b800);
			g.fillRect(0, Constant.SCREEN_HEIGHT - (Constant.SMALLFONT.getFontHeight() << 1), Constant.SCREEN_WIDTH, Constant.SMALLFONT.getFontHeight());
			if(KnightTestCanvas.isTouchScreen){
				Constant.SMALLFONT.drawString(g, "Tap to Continue", (Constant.SCREEN_WIDTH - Constant.SMALLFONT.getStringWidth("Tap to Continue")) >>1, Constant.SCREEN_HEIGHT - (Constant.SMALLFONT.getFontHeight() << 1), 0);
			}else
				Constant.SMALLFONT.drawString(g, "Press Fire to Continue", (Constant.SCREEN_WIDTH - Constant.SMALLFONT.getStringWidth("Press Fire to Continue")) >>1, Constant.SCREEN_HEIGHT - (Constant.SMALLFONT.getFontHeight() << 1), 0);
		 
			}
		
		
		// The on-screen buttons are drawn only on touch screens and never in the won or paused
		// states.
		if(KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_WON && KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_PAUSE){
			if(KnightTestCanvas.isTouchScreen){
				paintKeys(g);
				
			}
		}
		
		if(!arrowBow.isEmpty()){
			for(int i =0; i < arrowBow.size();i++){
				Arrow arrow = (Arrow) arrowBow.elementAt(i);
				if(arrow.getX() < Constant.SCREEN_WIDTH && arrow.getX() > 0){
					arrow.paint(g);
				}
			}	
		}
		if(arrowXY[0] < Constant.SCREEN_WIDTH &&  arrowXY[0] != -1){
		}
	}
	
	/**
	 * Draws the touch buttons: direction images while on the log, otherwise the sword and slide
	 * buttons; then the jump button. On the log the jump button appears only while CanJumpFrmLog
	 * is set.
	 */
	public void paintKeys(Graphics g){
		if(KnightTestEngine.levelCompleted && lskX <  (Constant.MIN_GAME_SPEED << 2)){
			lskX += (Constant.MIN_GAME_SPEED >> 1);
			rskX += (Constant.MIN_GAME_SPEED >> 1);
		}
		if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
			
			if(animIncrCounter >= 61 && animIncrCounter <= 60){	
				
				if(heroCollideCounter % 2 == 0){
					g.drawImage(Constant.IMG_BACK.getImage(), Constant.SCREEN_WIDTH>> 1 , Constant.SCREEN_HEIGHT >>2, 0);
				}
			}else
				if(animIncrCounter <= -41 && animIncrCounter >= -60 && heroCollideCounter % 2 == 0){
					g.drawImage(Constant.IMG_AHEAD.getImage(), Constant.SCREEN_WIDTH >> 1 , Constant.SCREEN_HEIGHT >>2, 0);
				}
			g.drawImage(Constant.IMG_AHEAD.getImage(), Constant.SLIDE_IMG_X, Constant.SLIDE_JUMP_IMG_Y, 0);
			g.drawImage(Constant.IMG_BACK.getImage(), Constant.JUMP_IMG_X, Constant.SLIDE_JUMP_IMG_Y, 0);
			if(KnightTestEngine.isLogHelpDisplay2() && KnightTestEngine.getInstance().getInGameStatus() == Constant.STATE_INGAME_HELP ){
				if(KnightTestEngine.getInstance().HelpType == 2){
				}
			}
			if(KnightTestEngine.isLogHelpDisplay1() && !KnightTestEngine.isLogHelpDisplay2() && KnightTestEngine.getInstance().getInGameStatus() == Constant.STATE_INGAME_HELP ){
				if(KnightTestEngine.getInstance().HelpType == 2){
				}
			}
			}else{
				g.drawImage(Constant.ELLIPSE_1.getImage(), Constant.SLIDE_IMG_X + lskX, Constant.SLIDE_JUMP_IMG_Y, 0);
				g.drawImage(Constant.IMG_SWORD.getImage(), Constant.SLIDE_IMG_X + lskX + (Constant.ELLIPSE_1.getWidth() >> 1) - (Constant.IMG_SWORD.getWidth() >> 1), Constant.SLIDE_JUMP_IMG_Y + (Constant.ELLIPSE_1.getHeight() >> 1) - (Constant.IMG_SWORD.getHeight() >> 1), 0);
				if(KnightTestEngine.getInstance().getInGameStatus() == Constant.STATE_INGAME_HELP ){
					if(KnightTestEngine.getInstance().HelpType == 4){
					}
				}
				g.drawImage(Constant.ELLIPSE_1.getImage(), Constant.JUMP_IMG_X - lskX, Constant.SLIDE_JUMP_IMG_Y, 0);
				g.drawImage(Constant.IMG_SLIDE.getImage(), Constant.JUMP_IMG_X - lskX + (Constant.ELLIPSE_1.getWidth() >> 1) - (Constant.IMG_SLIDE.getWidth() >> 1), Constant.SLIDE_JUMP_IMG_Y + (Constant.ELLIPSE_1.getHeight() >> 1) - (Constant.IMG_SLIDE.getHeight() >> 1), 0);
				if(KnightTestEngine.getInstance().getInGameStatus() == Constant.STATE_INGAME_HELP ){
					if(KnightTestEngine.getInstance().HelpType == 1){
					}
				}
				}
				if(heroState != Constant.STATE_HERO_IS_ON_LOG  ){
					g.drawImage(Constant.ELLIPSE_1.getImage(), Constant.JUMP_IMG_X - rskX, Constant.SCREEN_HEIGHT >> 2, 0);
					g.drawImage(Constant.IMG_JUMP.getImage(), Constant.JUMP_IMG_X - rskX + (Constant.ELLIPSE_1.getWidth() >> 1) - (Constant.IMG_JUMP.getWidth() >> 1) , (Constant.SCREEN_HEIGHT >> 2) + (Constant.ELLIPSE_1.getHeight() >> 1) - (Constant.IMG_JUMP.getHeight() >> 1), 0);
					if(KnightTestEngine.getInstance().getInGameStatus() == Constant.STATE_INGAME_HELP && KnightTestEngine.getInstance().HelpType != 0){
		 				if(KnightTestEngine.getInstance().HelpType == 3){
						}
	 	
					}
				}else{
					if(CanJumpFrmLog){
						g.drawImage(Constant.ELLIPSE_1.getImage(), Constant.JUMP_IMG_X, Constant.SCREEN_HEIGHT >> 2, 0);
						g.drawImage(Constant.IMG_JUMP.getImage(), Constant.JUMP_IMG_X + (Constant.ELLIPSE_1.getWidth() >> 1) - (Constant.IMG_JUMP.getWidth() >> 1) , (Constant.SCREEN_HEIGHT >> 2) + (Constant.ELLIPSE_1.getHeight() >> 1) - (Constant.IMG_JUMP.getHeight() >> 1), 0);
					}
				}
		
	}
	/**
	 * Accumulates the game speed every update during a slide and is compared with slideTime to end
	 * it.
	 */
	private static int slideCounter = 0;
	private static int heroPrevState = -1;
	private static int heroPrevBeforeState = 0;
	/**
	 * Arrows in flight. Fight frames add to it; update() advances each arrow and drops those that
	 * leave the screen or report a collision.
	 */
	public static Vector arrowBow = new Vector();
	
	public static AddedShape collidetOnTopRight; 
	 
	/**
	 * Set when a platform is hit while airborne. It keeps getHeroX/getHeroY reading the motion
	 * during the fall, so the hero drops along the projectile path until landing or passing
	 * ColidY.
	 */
	public static boolean herofall = false;
	
	/**
	 * Per-frame order: move and remove arrows, apply a pending death, check for platform hits,
	 * refresh the proximity flags, move the camera and collision blink, run the state logic, then
	 * refresh the rope-zone flag and the collision box.
	 */
	public void update(){
		if(!arrowBow.isEmpty()){
			for(int i =0; i < arrowBow.size();i++){
				Arrow arrow = (Arrow) arrowBow.elementAt(i);
				if(arrow.getX() > 0 && arrow.getX() < Constant.SCREEN_WIDTH && !arrow.isCollision()){
					arrow.update();
				}else{
					arrowBow.removeElement(arrow);
					// After a removal the next arrow moves into index i, so i is stepped back;
					// with three arrows and the first removed, the old second arrow is checked
					// next at index 0.
					i--;
				}
			}	
		}
		if(heorLifeIsOver ){
			if(getHeroState() == Constant.STATE_HERO_RUNNIG  || getHeroState() == Constant.STATE_HERO_FIGHT){
				setHeroState(Constant.STATE_HERO_FALL_DOWN);
				heorLifeIsOver = false;
			}  
			if(getHeroState() == Constant.STATE_HERO_JUMP_END || getHeroState() == Constant.STATE_HERO_SLIDE ){
				setHeroState(Constant.STATE_HERO_FALL_DOWN);
				heorLifeIsOver = false;
			}  
			
		}
		
		if(KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_OVER && getHeroState() != Constant.STATE_HERO_FIGHT && getHeroState() != Constant.STATE_HERO_FALL_DOWN){
			
			// A hit on the right side of a platform ends the run through the fall-down path. If
			// airborne, the motion restarts from the current motion position with zero height,
			// taking one step, so the hero drops from where it is.
			if(BoxUtil.isCollisionAtRight(getCollisionX(),(getCollisionY()), this)){
				
				if(getHeroState() != Constant.STATE_HERO_RUNNIG && getHeroState() != Constant.STATE_HERO_SLIDE && getHeroState() != Constant.STATE_HERO_JUMP_END){
					motion.initFromHeight(KnightTestEngine.hero.getHeroX() , KnightTestEngine.hero.getHeroY(), 0, 90);
					motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED);
					motion.update();
					herofall	=true;
				}
			     setHeroState(Constant.STATE_HERO_FALL_DOWN);
			      heroCoolideToPlatform = true;
				
			}
		}
		if(KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_OVER && getHeroState() != Constant.STATE_HERO_FIGHT && getHeroState() != Constant.STATE_HERO_FALL_DOWN){
			
			// The top check is skipped during a free fall from the fight state.
			if(!freeFall && (BoxUtil.isCollisionAtTop(getCollisionX(),(getCollisionY()), this))){
				
				if(getHeroState() != Constant.STATE_HERO_RUNNIG && getHeroState() != Constant.STATE_HERO_SLIDE && getHeroState() != Constant.STATE_HERO_JUMP_END){
					motion.initFromHeight(KnightTestEngine.hero.getHeroX() , KnightTestEngine.hero.getHeroY(), 0, 90);
					motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED);
					motion.update();
					herofall	=true;
				}
				setHeroState(Constant.STATE_HERO_FALL_DOWN);
			      heroCoolideToPlatform = true;
			}
		}
			if(RunnerManager.getManager().isShapeClosest(18, heroX, getHeroWidth()) || 
					RunnerManager.getManager().isRopeShapeClosest(18, heroX, getHeroWidth())){
				isJump 					= true;	
			}else{
				isJump				 	= false;
			}
			
			if(RunnerManager.getManager().isShapeClosest(17, getHeroX(), getHeroWidth()) ||
					RunnerManager.getManager().isShapeClosest(9, heroX, getHeroWidth()) || 
						RunnerManager.getManager().isShapeClosest(7, heroX, getHeroWidth())){
				isSlide 				= true;	
			}else{
				isSlide 				= false;
			}
			// && binds tighter than ||, so isCrowAhead is true when creature 36 is close, or when
			// shape 28 is close and isPigAhead is false.
			if(getHeroState() != Constant.STATE_HERO_FIGHT){
				if(RunnerManager.getManager().isCreatureClosetst(31, getHeroX(), getHeroWidth())){
					setIsPigAhead(true);
				}else{
					setIsPigAhead(false);
				}
				if(RunnerManager.getManager().isCreatureClosetst(36, getHeroX(), getHeroWidth()) || 
						RunnerManager.getManager().isShapeClosest(28, getHeroX(), getHeroWidth()) && !isIsPigAhead()){
					setIsCrowAhead(true);
				}else{
					setIsCrowAhead(false);
				}
			}
	       
			// The camera stops following during a fall, so the hero can drop out of view.
			if(getHeroState() != Constant.STATE_HERO_FALL_DOWN ){	
			Constant.camera.update(0);
			}
			if(isHeroCollide()){
				heroCollideCounter ++;
				if(heroCollideCounter >= 8){
					heroCollideCounter = 0;
					setHeroCollide(false);
				}
			}
			switch(getHeroState()){
				case Constant.STATE_HERO_RUNNIG:
					 heroTantra1.getCollisionRect(runAnim1.getCurrentFrame(), collideRect	, 0);
					 heroTantra1.getCollisionRect(runAnim1.getCurrentFrame(), pathceCollision, 1);
					break;
					
				// The motion steps once per update. A free fall looks only for ground below, and
				// its break skips the rectangle sampling. A normal jump checks for landing only in
				// the falling half. Landing snaps to HERO_Y_POS and goes to jump end.
				case Constant.STATE_HERO_JUMP:{
					motion.update();
					if(freeFall){
						heroTantra.getCollisionRect(jumpDownAnim.getCurrentFrame(), pathceCollision, 1);
						if (BoxUtil.isCollisionAtBottom(getHeroX(), getHeroY(), this)){
							KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
		        			isInAir = false;
		        			freeFall = false;
		        			setHeroY(Constant.HERO_Y_POS);
		        			setHeroState(Constant.STATE_HERO_JUMP_END);
		        		}
						break;
					}else
						if(motion.isOnHalf() ){
							
							if(BoxUtil.isCollisionAtBottom(getHeroX(), getHeroY(), this)){
								if(CanJumpFrmLog){
									CanJumpFrmLog = false;
								}
								 
				        			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
				        			isInAir = false;
				        			freeFall = false;
				        			setHeroY(Constant.HERO_Y_POS);
				        			jumpUpAnim.reset();
				        			jumpDownAnim.reset();
				        			setHeroState(Constant.STATE_HERO_JUMP_END);
				        		}
							
							
							}
					if(onTop){
						heroTantra.getCollisionRect(10, collideRect	, 0);
						heroTantra.getCollisionRect(10, pathceCollision, 1);
					}else{
					
					if(motion.isOnHalf()){
						
						currentJumpFrame = jumpUpAnim.getCurrentFrame();

						heroTantra.getCollisionRect(jumpDownAnim.getCurrentFrame(), collideRect	, 0);
						heroTantra.getCollisionRect(jumpDownAnim.getCurrentFrame(), pathceCollision, 1);
						
					}else{
					  if(!motion.isOnHalf()){
						currentJumpFrame = jumpUpAnim.getCurrentFrame();
						
						   heroTantra.getCollisionRect(jumpUpAnim.getCurrentFrame(), collideRect	, 0);
						   heroTantra.getCollisionRect(jumpUpAnim.getCurrentFrame(), pathceCollision, 1);
					  }
					}
				}
					}
					break;
					
				case Constant.STATE_HERO_FALL_DOWN:
				{
					// With no hearts left, game over waits for the second death effect to finish.
					if(KnightTestEngine.totalheart==0 && !heroCoolideToPlatform){
						if(KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver()){ 
							System.out.println("  STATE_GAME_OVER  1111111111 ");
							KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
						}
					}else{
						// After a platform hit on the ground, game over waits for the death
						// effect. If the hit happened airborne, the motion keeps falling: it lands
						// on currentPlatFormY, or it ends the game once the hero's top passes
						// ColidY.
						if(heroCoolideToPlatform){
							if(!herofall){
						    if(KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver()){
						    	System.out.println("  STATE_GAME_OVER  222222222222 ");
							KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
						     }
							}
							else
							{
								motion.update();
								if(BoxUtil.isCollisionAtBottom(getHeroX(), getHeroY(), this)){
									setHeroY(currentPlatFormY);
									herofall = false;
									isInAir = false;
								}	
				
									if(getHeroY() - Constant.HERO_HEIGHT > ColidY){
										herofall = false;
										System.out.println("game over 33333333333");
										KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
									}
								
								
							}
						}else
							if(herofalldownFromLog){
								// A log fall first checks, with the collision width forced to 58,
								// whether RunnerManager reports the hero over a rect. If so the
								// hero sinks MIN_GAME_SPEED per update, and game over needs
								// CanJumpFrmLog, movoingObjectFalDown and a position below the
								// screen.
								if(!fallOnrect){
									System.out.println("game over 44444444444");
									setCollisionWidth(58);
									if(RunnerManager.getManager().isOnRect()){
										fallOnrect = true;
									}	
								}
								if(fallOnrect){
									System.out.println("game over 55555555555555555");
									setHeroY(getHeroY()+ Constant.MIN_GAME_SPEED);
									if(KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver()){
										if(CanJumpFrmLog){
									       if(movoingObjectFalDown == true){
									    	   if(getHeroY() - Constant.HERO_HEIGHT > Constant.SCREEN_HEIGHT){
									    		   
									    		   herofalldownFromLog = false;
									    		   KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
									    	   }
									       }	
									    }
									   
								     }
									
								}else
									if(getHeroY() < currentPlatFormY){
										setHeroY(getHeroY() + Constant.MIN_GAME_SPEED);
										if(animIncrCounter > 0){
											setHeroX(getHeroX() + (Constant.MIN_GAME_SPEED >> 1));	
											}else{
												setHeroX(getHeroX() - (Constant.MIN_GAME_SPEED >> 2));
											}
									}else
									if(KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver()){
										System.out.println("  STATE_GAME_OVER  7777777777777777 ");
								    	herofalldownFromLog = false;
							    	   KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
								    }
							}else if(heroCoolideWithmovingLog){
								// After a moving-log hit, game over follows as soon as the second
								// death effect ends. When the hero is also below the screen with
								// those two log flags set, holdRopeCut is cleared first.
								if(KnightTestEngine.getInstance().getDieEffect1().getEffect(0).isEffectOver()){
									if(CanJumpFrmLog){
								       if(movoingObjectFalDown == true){
								    	   
								    	   if(getHeroY() - Constant.HERO_HEIGHT > Constant.SCREEN_HEIGHT){
								    		   holdRopeCut = false;
								    		   System.out.println("game over 88888888888888888");
								    		   KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
								    	   }
								    	   
								       }
								    }
									KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
								   
							     }
								
							}
							else{
								if(getHeroPrevState() == Constant.STATE_HERO_LEAVE_ROPE){
									getHeroInstance().heroTantra.getCollisionRect(86, pathceCollision, 1);	
								}else{
									getHeroInstance().heroTantra.getCollisionRect(11, pathceCollision, 1);	
								}
								
								
								
								// A plain fall sinks MIN_GAME_SPEED per update. With ColidY at 560
								// and a HERO_HEIGHT of 40, the game ends once y exceeds 640.
								int add = getHeroY() + Constant.MIN_GAME_SPEED;
								
								setHeroY(add);
								if(getHeroY() - (Constant.HERO_HEIGHT << 1) > ColidY){
									holdRopeCut = false;
									KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
								}
						}
					}
				}
					break;
				
					
				case Constant.STATE_HERO_SLIDE:
					// With a slideTime of 100, a MAX_GAME_SPEED of 10 and a speed of 10, the
					// frame-14 rectangles apply once the counter passes 90. At 110 the slide ends
					// and the hero runs at ground level again.
					slideCounter += KnightTestEngine.getGameSpeed();
					if(slideCounter > slideTime - Constant.MAX_GAME_SPEED){
						heroTantra1.getCollisionRect(14, pathceCollision, 1);
						heroTantra1.getCollisionRect(14, collideRect, 0);
					}else{
					heroTantra1.getCollisionRect(slideAnim.getCurrentFrame(), pathceCollision, 1);
					heroTantra1.getCollisionRect(slideAnim.getCurrentFrame(), collideRect, 0);
					}
					if ( slideCounter > slideTime) {
						 slideTime = Constant.SLIDE_WAIT_TIME;
						 slideDustAnim.reset();
						 slideAnim.reset();
						 KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
						 prevTime = 0;
						 setHeroY(Constant.HERO_Y_POS);
						 setHeroState(Constant.STATE_HERO_RUNNIG);
					}
					 
					break;
				case Constant.STATE_HERO_HOLD_ROPE:
					// With the rope cut, the hero drops MAX_GAME_SPEED per update until ground is
					// found. Landing clears both rope-cut flags, resets camera x and goes to jump
					// end; the break skips the normal hanging logic.
					if(isRopeIsCut()){
						heroTantra.getCollisionRect(ropeCutAnim.getCurrentFrame(), pathceCollision, 1);
						heroTantra.getCollisionRect(ropeCutAnim.getCurrentFrame(), collideRect, 0);
						setHeroY(getHeroY() + Constant.MAX_GAME_SPEED);
						if (BoxUtil.isCollisionAtBottom(getHeroX(), getHeroY(), this)){
							Constant.camera.camX = 0;
							holdRopeCut = false;
		        			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
		        			setHeroY(Constant.HERO_Y_POS);
		        			setInRopeRect(false);
		        			setRopeIsCut(false);
		        			isInAir = false;
		        		    setHeroState(Constant.STATE_HERO_JUMP_END);
		        		    
		        		}
						if(getCollisionY() > Constant.SCREEN_HEIGHT){
							
						}
						break;
					}
					if(CanJumpFrmLog){
						CanJumpFrmLog = false;
				     }
					
					// The check uses the fixed HERO_X_POS, not the current x, and marks a second
					// rope only once per hold.
					if(RunnerManager.getManager().isRopeShapeClosest(18, Constant.HERO_X_POS, getHeroWidth()) && !isAnotherRopeHold)
					{
						isAnotherRopeHold = true;
						setInRopeRect(true);
					}
					heroTantra.getCollisionRect(ropeHoldAnim.getCurrentFrame(), collideRect	, 0);
					
					if(!ropeHoldAnim.isAnimationOver())
					heroTantra.getCollisionRect(ropeHoldFram[ropeHoldAnim.getAnimationCurrentCycle() + 1], collsionRectToHoldRope, 2);
					
					heroTantra.getCollisionRect(ropeHoldAnim.getCurrentFrame(), pathceCollision, 1);
					break;
					
				case Constant.STATE_HERO_LEAVE_ROPE:
					// Both leap variants land at HERO_Y_POS and go to jump end. The somersault's
					// ground test is shifted by the frame's minimum x, so the test starts at the
					// frame's left edge.
					motion.update();
					if(isAnotherRopeHold){
						heroTantra.getCollisionRect(catchAnatherRop.getCurrentFrame(), collideRect	, 0);
						heroTantra.getCollisionRect(catchAnatherRop.getCurrentFrame(), collisionRectToCatchRope, 3);
						heroTantra.getCollisionRect(catchAnatherRop.getCurrentFrame(), pathceCollision, 1);
						
						if (BoxUtil.isCollisionAtBottom(getHeroX(), getHeroY(), this)){
							Constant.camera.camX = 0;
							KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
		        			setHeroY(Constant.HERO_Y_POS);
		        			setInRopeRect(false);
		        			isInAir = false;
		        			isAnotherRopeHold = false;
		        			setHeroState(Constant.STATE_HERO_JUMP_END);
		        		}
					}else{
						if(!isAnotherRopeHold){
							heroTantra.getCollisionRect(summerShotAnim.getCurrentFrame(), collideRect	, 0);
							heroTantra.getCollisionRect(summerShotAnim.getCurrentFrame(), pathceCollision, 1);
							if (BoxUtil.isCollisionAtBottom(getHeroX() + summerShotAnim.getCurrentFrameMinimumX(), getHeroY(), this)){
								
								Constant.camera.camX = 0;
								KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
			        			setHeroY(Constant.HERO_Y_POS);
			        			setInRopeRect(false);
			        			isInAir = false;
			        			isAnotherRopeHold = false;
			        			setHeroState(Constant.STATE_HERO_JUMP_END);
			        		}
						}
					}
					break;
				case Constant.STATE_HERO_FIGHT:
					// With no ground under the hero during a fight, the state turns into a
					// free-fall jump. The motion is set past its half point, so it descends at
					// once; the fight rectangles below are still sampled in this update.
					if(!BoxUtil.isCollisionAtBottom(KnightTestEngine.hero.getHeroX(), KnightTestEngine.hero.getHeroY(), KnightTestEngine.hero)){
						
						freeFall = true;
						KnightTestEngine.hero.isInAir = true;
						KnightTestEngine.hero.motion.initFromHeight(KnightTestEngine.hero.getHeroX(), KnightTestEngine.hero.getHeroY(), 0, 90);
					    KnightTestEngine.hero.motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED);
						setHeroState(Constant.STATE_HERO_JUMP);
						KnightTestEngine.setGameSpeed(Constant.CHANGE_MIN_GAME_SPEED);
						KnightTestEngine.hero.motion.setIsOnHalf(true);
					}
					
					if(isPigAhead){
						heroTantra1.getCollisionRect(fight3.getCurrentFrame(), collideRect	, 0);
						heroTantra1.getCollisionRect(fight3.getCurrentFrame(), pathceCollision, 1);
							
						// An arrow spawns from frame 20's slot-2 rectangle, shifted by the hero
						// position, when playback is at index 4 or frame 20. When the fight
						// animation ends, it rewinds and the hero runs again.
						if(fight3.getCurrentFrameIndex() == 4 || fight3.getCurrentFrame() == 20){
							
							arrowXY = heroTantra1.getCollisionRect(20, temp, 2);
							
							arrowXY[0] = arrowXY[0] + getHeroX();
							arrowXY[1] = arrowXY[1] + getHeroY();
							Arrow a = new Arrow(arrowXY[0],arrowXY[1],arrowXY[2],arrowXY[3]);
							arrowBow.addElement(a);
						} 
						if(fight3.isAnimationOver()){
							fight3.reset();
							setHeroState(Constant.STATE_HERO_RUNNIG);
						}
					}else
						if(!isPigAhead){
							heroTantra1.getCollisionRect(fight3.getCurrentFrame(), collideRect	, 0);
							heroTantra1.getCollisionRect(fight3.getCurrentFrame(), pathceCollision, 1);
								
							if(fight3.getCurrentFrameIndex() == 4 || fight3.getCurrentFrame() == 20){
								
								arrowXY = heroTantra1.getCollisionRect(20, temp, 2);
								
								arrowXY[0] = arrowXY[0] + getHeroX();
								arrowXY[1] = arrowXY[1] + getHeroY();
								Arrow a = new Arrow(arrowXY[0],arrowXY[1],arrowXY[2],arrowXY[3]);
								arrowBow.addElement(a);
								
							}
							if(fight3.isAnimationOver()){
								fight3.reset();
								setHeroState(Constant.STATE_HERO_RUNNIG);
							}
				}
					break;
				case Constant.STATE_HERO_JUMP_END:{
					// The hero leaves jump end only after paint() has drawn the landing frame and
					// set doenFrameDraw, so this state lasts at least one paint.
					currentJumpFrame = 85;
					if(getHeroPrevState() == Constant.STATE_HERO_LEAVE_ROPE){
						heroTantra.getCollisionRect(85, collideRect	, 0);
					    heroTantra.getCollisionRect(85, pathceCollision, 1);
					}else{
						heroTantra.getCollisionRect(11, collideRect	, 0);
					    heroTantra.getCollisionRect(11, pathceCollision, 1);
					}
                    if(doenFrameDraw ){
                    	doenFrameDraw = false;
                    	jumpDownDust.reset();	
                    	currentJumpFrame = -1;
                    	setHeroY(Constant.HERO_Y_POS);
                        setHeroState(Constant.STATE_HERO_RUNNIG);
                    }
					break;
				}
				case Constant.STATE_HERO_JUMP_TO_HOLD_ROP:
					// Steps the arc and samples the catch rectangle every update. Landing is
					// tested only in the falling half, and leaves the rope zone and returns to
					// ground level.
					motion.update();
					currentJumpFrame = heroJumpToCatchRop.getCurrentFrame() ;
					heroTantra.getCollisionRect(heroJumpToCatchRop.getCurrentFrame(), pathceCollision, 1);
					heroTantra.getCollisionRect(heroJumpToCatchRop.getCurrentFrame(), collideRect	, 0);
					heroTantra.getCollisionRect(heroJumpToCatchRop.getCurrentFrame(), collisionRectToCatchRope, 3);
		        	
		        	if(motion.isOnHalf()){
		        		if (BoxUtil.isCollisionAtBottom(getHeroX(), getHeroY(), this)){
		        			if(CanJumpFrmLog){
								CanJumpFrmLog = false;
						     }
		        			
		        			setInRopeRect(false);
		        			isInAir = false;
		        			heroJumpToCatchRop.reset();
		        			setHeroY(Constant.HERO_Y_POS);
		        			setHeroState(Constant.STATE_HERO_JUMP_END);
		        		}
		        	}
					break;
				case Constant.STATE_HERO_IS_ON_LOG:
					// heroCollideCounter increments here every update, and the cue flashes in
					// paintKeys depend on it.
					heroCollideCounter++;
					
					if(animIncrCounter < MAX_FRAME_CYCLE  && animIncrCounter >= 0){
						if(animIncrCounter >= 61 && animIncrCounter <= 60){
						setAnimIncrCounter(animIncrCounter + 1);
							}else{
								setAnimIncrCounter(animIncrCounter + 2);
							}
						
				}else if(animIncrCounter > MIN_FRAME_CYCLE && animIncrCounter < 0){
					if(animIncrCounter <= -41 && animIncrCounter >= -60){
						setAnimIncrCounter(animIncrCounter - 1);
				}else{
					setAnimIncrCounter(animIncrCounter - 2);
				}
		}
					// balance lost: fall off the log
					if(animIncrCounter >= MAX_FRAME_CYCLE || animIncrCounter <= MIN_FRAME_CYCLE ){
						herofalldownFromLog = true;
						
						if(animIncrCounter > 0){
						setHeroX(getHeroX() + Math.abs(pathceCollision[0]) + pathceCollision[2]);	
						}else{
							setHeroX(getHeroX() - Math.abs(pathceCollision[0]));
						}
						if(getHeroState() != Constant.STATE_HERO_FALL_DOWN){
							setHeroState(Constant.STATE_HERO_FALL_DOWN);
						}
					}
					 // Refreshes animationId from the counter; values beyond ±60 leave it as it
					 // was.
					 getCurrentAnim();
				break;
			default:
				break;
			}
			
			
			// The rope zone is recomputed every update at the fixed hero x; leaving it also drops
			// the second-rope flag.
			if(RunnerManager.getManager().isRopeShapeClosest(18, Constant.HERO_X_POS, getHeroWidth()))
			{
				
				setInRopeRect(true);
				
			}else{
				isAnotherRopeHold = false;
				setInRopeRect(false);
			}
			// Must run after the state switch so the box matches the state and frame just chosen.
			setCollisonRectInformation();
			
		}
	
	public void keyPressed(int keyCode){
				if(Util.isUpPressed(keyCode)){
					if(isJump){
				          isJump = false;		
					}
					if(getHeroState() == Constant.STATE_HERO_HOLD_ROPE){
						KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
						handleRopeJump();
					}else if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG && CanJumpFrmLog || getHeroState() == Constant.STATE_HERO_RUNNIG || getHeroState() == Constant.STATE_HERO_JUMP_END|| heroState == Constant.STATE_HERO_SLIDE){
						
						if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
							heroCollideCounter = 0;
						}
						heroJump();
						
					}
				}
				else if(Util.isFirePressed(keyCode)){
					if(getHeroState() == Constant.STATE_HERO_RUNNIG)
						setHeroState(Constant.STATE_HERO_FIGHT);
				}
				else if(Util.isDownPressed(keyCode)){
					if(isSlide){
						setIsSlide(false);
					}

					// A new slide may start from running or jump end, or near the end of the
					// current slide. With a slideTime of 100 and a MAX_GAME_SPEED of 10, it may
					// restart once slideCounter reaches 90.
					if(  getHeroState() != Constant.STATE_HERO_IS_ON_LOG && (getHeroState() == Constant.STATE_HERO_RUNNIG || getHeroState() == Constant.STATE_HERO_JUMP_END || (heroState == Constant.STATE_HERO_SLIDE && (slideTime - slideCounter) <= Constant.MAX_GAME_SPEED))){
							setSlide();
					}
				}else if(Util.isLeftPressed(keyCode)){
					// Left and right only change the balance counter while on the log; both
					// handlers ignore other states.
					setLogAnimCounterBack();
				}else if(Util.isRightPressed(keyCode)){
					setLogAnimCounterAhead();
				}
	}
	
	
/**
 * Touch zones are checked in order (slide strip at the left, jump ellipse, sword area), so the
 * first match wins where they overlap. On the log, the slide zone acts as the back input and the
 * sword zone as the ahead input. The zones ignore the lskX and rskX offsets.
 */
public void handlePointerPressed(int x , int y){
	if(Util.isInRect(0, Constant.SLIDE_JUMP_IMG_Y - (Constant.IMG_JUMP.getHeight() >> 1), Constant.IMG_SLIDE.getWidth() << 1, Constant.IMG_JUMP.getHeight() << 1, x, y)){
		if(isSlide){
			setIsSlide(false);
		}
		
		if( getHeroState() != Constant.STATE_HERO_IS_ON_LOG && (getHeroState() == Constant.STATE_HERO_RUNNIG ||  getHeroState() == Constant.STATE_HERO_JUMP_END || (heroState == Constant.STATE_HERO_SLIDE && (slideTime - slideCounter) <= Constant.MAX_GAME_SPEED))){
			setSlide();
			
		}else{
			if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
				setLogAnimCounterBack();					
			}
		}
		
	}else if(Util.isInRect(Constant.JUMP_IMG_X, Constant.SCREEN_HEIGHT >> 2, Constant.ELLIPSE_1.getWidth(), Constant.ELLIPSE_1.getHeight(), x, y)){
		System.out.println("hero jump......");
		if(isJump){
	          isJump = false;		
		}
		if(getHeroState() == Constant.STATE_HERO_HOLD_ROPE){
			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
			handleRopeJump();
		}
		else if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG && CanJumpFrmLog || getHeroState() == Constant.STATE_HERO_RUNNIG || getHeroState() == Constant.STATE_HERO_JUMP_END|| heroState == Constant.STATE_HERO_SLIDE){
			if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
				heroCollideCounter = 0;
			}
			heroJump();
			
		}
	}else if(Util.isInRect(Constant.SLIDE_IMG_X - (Constant.IMG_SWORD.getWidth() >> 1), Constant.SLIDE_JUMP_IMG_Y - (Constant.IMG_SWORD.getHeight() >> 1), Constant.IMG_SWORD.getWidth() << 1, 
			(Constant.IMG_SWORD.getHeight() << 1) - (Constant.IMG_SWORD.getHeight() >> 2) , x, y)){	
		if(getHeroState() !=  Constant.STATE_HERO_IS_ON_LOG ){
			if(getHeroState() == Constant.STATE_HERO_RUNNIG)
				setHeroState(Constant.STATE_HERO_FIGHT);
		}else
			if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
				setLogAnimCounterAhead();
		}
		}
		
    }
	
	/**
	 * In both jump states, while leaving the rope, and in a fall with herofall set, the position
	 * comes from the motion, so setHeroX/setHeroY have no visible effect then.
	 */
	public int getHeroX() {
		if(getHeroState() == Constant.STATE_HERO_JUMP_TO_HOLD_ROP || getHeroState() == Constant.STATE_HERO_JUMP || getHeroState() == Constant.STATE_HERO_LEAVE_ROPE || (getHeroState() == Constant.STATE_HERO_FALL_DOWN && herofall) ){
			return motion.getX();
		}
		return heroX;
	}
	public void setHeroX(int heroX) {
		this.heroX = heroX;
	}
	public int getHeroY() {
		if(getHeroState() == Constant.STATE_HERO_JUMP_TO_HOLD_ROP || getHeroState() == Constant.STATE_HERO_JUMP || getHeroState() == Constant.STATE_HERO_LEAVE_ROPE || (getHeroState() == Constant.STATE_HERO_FALL_DOWN && herofall)){
			return motion.getY();
		}
		return heroY;
	}
	public void setHeroY(int heroY) {
		this.heroY = heroY;
	}
	public int getHeroWidth(){
		return collisionWidth;
	}
	
	public int getCollisionWidth() {
		return collisionWidth;
	}

	public void setCollisionWidth(int collisionWidth) {
		this.collisionWidth = collisionWidth;
	}

	public int getCollisionHeight() {
		return collisionHeight;
	}

	public int getCollisionX() {
		return collisionX;
	}

	public int getCollisionY() {
		return collisionY;
	}
	
	public int getHeroHeight(){
		return collisionHeight;
	}
	
	/**
	 * The box takes the current frame's size, offset by its minimum x and y from the hero
	 * position. It reads the getters, so in airborne states it follows the motion.
	 */
	private void setCollisonDimentions(GAnim anim){
		setCollisionWidth(anim.getCurrentFrameWidth());
		collisionHeight = anim.getCurrentFrameHeight();
		collisionX = getHeroX() + anim.getCurrentFrameMinimumX();
		collisionY = getHeroY() + anim.getCurrentFrameMinimumY();
	}
	
	/**
	 * Frame-id variant: sizes and offsets always come from heroTantra1.
	 */
	private void setCollisonDimentions(int frameId){
		setCollisionWidth(heroTantra1.getFrameWidth(frameId));
		collisionHeight = heroTantra1.getFrameHeight(frameId);
		collisionX = getHeroX() + heroTantra1.getFrameMinimumX(frameId);
		collisionY = getHeroY() + heroTantra1.getFrameMinimumY(frameId);
	}
	
	/**
	 * The log state has no case, so the box keeps its last values while on the log.
	 */
	private void setCollisonRectInformation(){
		
		switch(heroState){
		
		case Constant.STATE_HERO_RUNNIG:
			setCollisonDimentions( runAnim1);
			break;
			
		case Constant.STATE_HERO_JUMP:
			if(onTop){
				setCollisonDimentions( 10);
			}
			else{
		    if(!motion.isOnHalf()){
				setCollisonDimentions( jumpUpAnim);
			}
		    else if(motion.isOnHalf()){
		    	setCollisonDimentions( jumpDownAnim);
		    }
			}
			break;
			
		case Constant.STATE_HERO_JUMP_END:
			
			if(getHeroPrevState() == Constant.STATE_HERO_LEAVE_ROPE){
				setCollisonDimentions( 85);
			}else{
				setCollisonDimentions( 11);
			}
			break;
			
		case Constant.STATE_HERO_SLIDE:
			setCollisonDimentions( slideAnim.getCurrentFrame());
			break;
			
		case Constant.STATE_HERO_JUMP_TO_HOLD_ROP:
			setCollisonDimentions( heroJumpToCatchRop);
			break;
			
		case Constant.STATE_HERO_FALL_DOWN:
			if(getHeroPrevState() == Constant.STATE_HERO_LEAVE_ROPE){
				setCollisonDimentions( 86);
			}else{
				setCollisonDimentions( 11);
			}
			break;
			
		case Constant.STATE_HERO_LEAVE_ROPE:
			if(isAnotherRopeHold){
				setCollisonDimentions( catchAnatherRop);
			}else{
				setCollisonDimentions( summerShotAnim);
			}
			break;
			
		case Constant.STATE_HERO_HOLD_ROPE:
			if(isRopeIsCut()){
				setCollisonDimentions( ropeCutAnim);
			}else{
				setCollisonDimentions( ropeHoldAnim);
			}
			break;
			
		case Constant.STATE_HERO_FIGHT:
			setCollisonDimentions( fight3);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Pushes the counter forward one band. From 0 to 20 it goes to 21, from 21 to 40 to 41, and
	 * from 41 to 60 to 61, which makes the next update fall off. From -1 to -20 it goes to 0, from
	 * -21 to -40 to -1, and from -41 to -60 to -21. It then re-selects the animation and advances
	 * its frame.
	 */
	private void setLogAnimCounterAhead(){
		if(getHeroState() != Constant.STATE_HERO_IS_ON_LOG){
			return;
		}
		if( getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
			if(animIncrCounter >= MIN_FRAME_CYCLE){
				if(animIncrCounter >= 0 && animIncrCounter <= MAX_FRAME_CYCLE / 3){
					setAnimIncrCounter(MAX_FRAME_CYCLE / 3 + 1);
				}else 
					if(animIncrCounter >= MAX_FRAME_CYCLE / 3 + 1 && animIncrCounter <= (MAX_FRAME_CYCLE / 3) * 2){
						setAnimIncrCounter(((MAX_FRAME_CYCLE / 3) * 2) + 1);
					}else if(animIncrCounter >= ((MAX_FRAME_CYCLE / 3) * 2) + 1 && animIncrCounter <= MAX_FRAME_CYCLE ){
						
							setAnimIncrCounter(MAX_FRAME_CYCLE + 1);
				}
				
				else if(animIncrCounter >= MIN_FRAME_CYCLE / 3 && animIncrCounter <= 0){
					setAnimIncrCounter(0);
				}else if(animIncrCounter <= (MIN_FRAME_CYCLE / 3) - 1  && animIncrCounter >= MIN_FRAME_CYCLE / 3 * 2){
					setAnimIncrCounter(-1);
						
				}else if(animIncrCounter <= (MIN_FRAME_CYCLE / 3 * 2) - 1  && animIncrCounter >= MIN_FRAME_CYCLE ){
					setAnimIncrCounter( (MIN_FRAME_CYCLE / 3) - 1);
				}
			}
			 getCurrentAnim();
			 setCurrentAnimFrame();
		}
	}
	
	/**
	 * Mirror of the ahead push. From 0 to 20 it goes to -1, from 21 to 40 to 0, and from 41 to 60
	 * to 21. From -1 to -20 it goes to -21, and from -21 to -40 to -41. From -41 to -60 it
	 * subtracts IncrementCounterBy: with 20, -45 becomes -65, below the limit, so the next update
	 * falls.
	 */
	private void setLogAnimCounterBack(){
		if(getHeroState() == Constant.STATE_HERO_IS_ON_LOG){
			
			if(animIncrCounter >= MIN_FRAME_CYCLE){
				if(animIncrCounter >= 0 && animIncrCounter <= MAX_FRAME_CYCLE / 3){
					setAnimIncrCounter(-1);
				}else 
					if(animIncrCounter >= MAX_FRAME_CYCLE / 3 + 1 && animIncrCounter <= (MAX_FRAME_CYCLE / 3) * 2){
					
						setAnimIncrCounter(0);
					}else if(animIncrCounter >= ((MAX_FRAME_CYCLE / 3) * 2) + 1 && animIncrCounter <= MAX_FRAME_CYCLE ){
						
							setAnimIncrCounter(MAX_FRAME_CYCLE / 3 + 1);
				}
				else if(animIncrCounter >= MIN_FRAME_CYCLE / 3 && animIncrCounter <= 0){
					setAnimIncrCounter((MIN_FRAME_CYCLE / 3) - 1);
				}else if(animIncrCounter <= (MIN_FRAME_CYCLE / 3) - 1 && animIncrCounter >= ((MIN_FRAME_CYCLE / 3) * 2)){
					setAnimIncrCounter((MIN_FRAME_CYCLE / 3 * 2) - 1);
				}else if(animIncrCounter <= (MIN_FRAME_CYCLE / 3 * 2) - 1 && animIncrCounter >= MIN_FRAME_CYCLE ){
					setAnimIncrCounter(animIncrCounter - IncrementCounterBy);
				}
			}
			 getCurrentAnim();
			 setCurrentAnimFrame();
		
		}
	}
	
	
	/**
	 * Starts a slide at MAX_GAME_SPEED with the counter and animation rewound; update() restores
	 * the speed when the slide ends.
	 */
	private void setSlide(){
		prevTime = 0;
		slideCounter = 0;
		slideAnim.reset();
		KnightTestEngine.setGameSpeed(Constant.MAX_GAME_SPEED);
		
		setHeroState(Constant.STATE_HERO_SLIDE);
	}
	
	/**
	 * Rewinds every jump animation. In the rope zone it starts a jump-to-rope arc, otherwise a
	 * normal jump; either way the height is HERO_HEIGHT*9/8, so 40 gives 45. The arc starts from
	 * the ground position, read before the state change. From jump end, the first step is taken at
	 * once.
	 */
	private void heroJump(){
		jumpUpDust.reset();
		jumpDownDust.reset();
		ropeHoldAnim.reset();
		jumpDownAnim.reset();
		jumpUpAnim.reset();
		heroJumpToCatchRop.reset();
	
		if(getHeroState() == Constant.STATE_HERO_SLIDE){
			 slideTime = Constant.SLIDE_WAIT_TIME;
		}
		
		if(isInRopeRect()){//hold rope
			
			getHeroInstance().heroTantra.getCollisionRect(ropeHoldAnim.getCurrentFrame(), collsionRectToHoldRope, 2);
			motion.initFromHeight(getHeroX(), getHeroY(), Constant.HERO_HEIGHT + (Constant.HERO_HEIGHT >> 3), 90);
			motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED);
			
			if(heroCanJump){
				heroCanJump = false;
				motion.update();
				ropeHoldAnim.updateFrame(true);
			}
			
			setHeroState(Constant.STATE_HERO_JUMP_TO_HOLD_ROP);
		}else{//jump
			motion.initFromHeight(getHeroX(), getHeroY(), Constant.HERO_HEIGHT + (Constant.HERO_HEIGHT >> 3), 90);
			motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED);
			
			if(heroState == Constant.STATE_HERO_JUMP_END || heroCanJump){
				heroCanJump = false;
				motion.update();
				jumpUpAnim.updateFrame(true);
			}
			
			setHeroState(Constant.STATE_HERO_JUMP);
			
		}
		isInAir = true;
	}
	
	/**
	 * Leaving the rope uses the full collision height and leap speed for a somersault, or half the
	 * height and the hold speed when a second rope is ahead. The motion starts from the hanging
	 * position, read before the state change.
	 */
	private void handleRopeJump(){
		ropeHoldAnim.reset();
		summerShotAnim.reset();
		catchAnatherRop.reset();
		
		//SET for slide
		if(getHeroState() == Constant.STATE_HERO_SLIDE){
			slideTime = Constant.SLIDE_WAIT_TIME;
		}	
		if(!isAnotherRopeHold){
			motion.initFromHeight(getHeroX(), getHeroY(), getHeroHeight(), 90);
			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
			motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED_TO_LEAVE_ROPE);
		}else{
			getHeroInstance().heroTantra.getCollisionRect(ropeHoldAnim.getCurrentFrame(), collsionRectToHoldRope, 2);
			motion.initFromHeight(getHeroX(), getHeroY(), getHeroHeight() >> 1, 90);
			KnightTestEngine.setGameSpeed(Constant.MIN_GAME_SPEED);
			motion.setUpdateSpeed(Constant.HERO_JUMP_SPEED_TO_HOLD_ROPE);
		}	
		
		setHeroState(Constant.STATE_HERO_LEAVE_ROPE);
		// Once leaving the rope, the getters read the motion, so this ground y applies only after
		// landing.
		setHeroY(Constant.HERO_Y_POS);
		isInAir = true;
	}

	

	/**
	 * Camera-lock interface: the camera follows the hero's current position, including the motion
	 * position while airborne.
	 */
	public int getX() {
		return getHeroX();
	}

	public int getY() {
		return getHeroY();
	}

	public int getAllignment() {
		return 0;
	}

	public int lockedObjectIsOf() {
		return 0;
	}
	
	public boolean isHeroCollide() {
		return heroCollide;
	}

	/**
	 * Turning the collision on restarts the blink count, so the 8-step blink runs in full.
	 */
	public void setHeroCollide(boolean heroCollide) {
		this.heroCollide = heroCollide;
		if(heroCollide){
			heroCollideCounter = 0;
		}
	}

	public int getWidth() {
		return getHeroWidth();
	}

	public int getHeight() {
		return getHeroHeight();
	}
	
	
	 /**
	  * Edges are inclusive: with xPos 10 and width 20, any x from 10 to 30 is inside.
	  */
	 public static boolean isInRect(int xPos, int yPos, int width, int height, int x, int y) {
			if ((x >= xPos && x <= xPos + width) && (y >= yPos && y <= yPos + height)) {
				return true;
			}
			return false;
		}
	 
	/**
	 * Maps the counter's bands to an animation id: 0 to 20 gives 0, 21 to 40 gives 1, 41 to 60
	 * gives 2, and -1 to -20, -21 to -40 and -41 to -60 give 3, 4 and 5. The return value is
	 * always 0.
	 */
	private int getCurrentAnim(){
		if(animIncrCounter >= 0 && animIncrCounter <= 20){
			animationId = 0;
		}else 
			if(animIncrCounter >= 21 && animIncrCounter <= 40){
				animationId = 1;
			}else if(animIncrCounter >= 41 && animIncrCounter <= 60){
				animationId = 2;
			}
		
		else if(animIncrCounter >= -20 && animIncrCounter < 0 ){
			animationId = 3;
		}else if(animIncrCounter <= -21  && animIncrCounter >= -40 ){
			animationId = 4;
		}else if(animIncrCounter <= -41  && animIncrCounter >= -60 ){
			animationId = 5;
		}
		return 0;
	}
	
	/**
	 * Advances the shared log frame index, wrapping from 5 back to 0, and applies it to the
	 * animation selected by animationId.
	 */
	private void setCurrentAnimFrame(){
		if(currentFrameDrawOnLog == 5){
			currentFrameDrawOnLog = 0;
		}else{
			currentFrameDrawOnLog++;
		}
		switch( animationId){
		case 0:{
			runAnimOnLog0.setCurrentFrame(currentFrameDrawOnLog);
			break;
		}
		case 1:{
			runAnimOnLog1.setCurrentFrame(currentFrameDrawOnLog);
			break;
		}
		case 2:{
			runAnimOnLog2.setCurrentFrame(currentFrameDrawOnLog);
			break;
		}
		case 3:{
			runAnimOnLog3.setCurrentFrame(currentFrameDrawOnLog);
			break;
		}
		case 4:{
			runAnimOnLog4.setCurrentFrame(currentFrameDrawOnLog);
			break;
		}
		case 5:{
			runAnimOnLog5.setCurrentFrame(currentFrameDrawOnLog);
			break;
		}
		}
	}

	public boolean isIsPigAhead() {
		return isPigAhead;
	}

	public void setIsPigAhead(boolean isPigAhead) {
		this.isPigAhead = isPigAhead;
	}

	public void setIsSlide(boolean isSlide) {
		this.isSlide = isSlide;
	}

	public boolean isIsCrowAhead() {
		return isCrowAhead;
	}

	public void setIsCrowAhead(boolean isCrowAhead) {
		this.isCrowAhead = isCrowAhead;
	}
}
