/*
 * Drives the player character as a singleton state machine whose current mode is the static int
 * state (0 to 10), with most flags static and shared through getInstance() and GameFlow.play.
 * Input handlers (onKeyPressed, onPointerPressed) start jumps, hits, falls, flights and swings
 * through setState, which records previousState and runs entry actions. update() then checks
 * hazards, advances timers and the swing angle, moves the body and ends levels, and closes with
 * updateBox. Position comes from posX/posY, or from the TrigTable trail in airborne states. Each
 * frame the sprite engine's collision rectangles are copied into public buffers, and paint() draws
 * the state's animation plus the touch buttons. initAnims must run before resetState or setState
 * touch any animation.
 */
package com.garlevel.knighttestgame;

import collision.Character;
import com.garlevel.util.GameUtils;
import com.garlevel.util.TargetFinder;
import core.LinePath;
import core.SoundPlayer;
import core.TrigTable;
import javax.microedition.lcdui.Graphics;
import level.LevelManager;
import app.scene.SceneItem;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public final class GamePlay implements Character {
	
	/**
	 * Vertical limit for falling out of the level, set when state 8 is entered; update ends the
	 * level once the body passes it by a hintY margin.
	 */
	private static int fallLimitY = 0;
	/**
	 * While true, paint tiles the rope image along dirtyRegion; setBigJumpActive(true) sets it and
	 * landing from the big jump or a stuck finish clears it.
	 */
	private boolean active = false;
	/**
	 * Set during a charge (state 8) once LevelManager reports the player threatened; from then on
	 * the body only drops by jumpSpeed per update.
	 */
	private static boolean grabbed = false;
	/**
	 * When set, the next update in state 0, 3, 4 or 9 forces state 8 and clears it.
	 */
	public static boolean restartPending = false;
	public static SceneItem sharedAnim;
	/**
	 * True after a hazard hit in mid-air; makes getX/getY follow the trail in state 8 and hides
	 * the end effect.
	 */
	private static boolean hitBounced = false;
	/**
	 * State held before the last setState call; a value of 5 selects the alternate frames 85 and
	 * 86 for states 3 and 8.
	 */
	private static int previousState = -1;
	/**
	 * Frame-delta total while in state 4, compared against groundLimit to time the hit pose and
	 * its input window.
	 */
	private static int stateTimer = 0;
	/**
	 * Segment walked in steps of the rope image height so the rope is drawn as repeated tiles.
	 */
	private LinePath dirtyRegion = new LinePath();
	/**
	 * Indexed by slideAnim's current cycle plus one in state 6, so that cycle must stay at 3 or
	 * below to remain inside these five entries.
	 */
	private int[] frameIds = {61, 62, 63, 64, 65};
	/**
	 * Rope rectangle computed from the big-jump frame: left sits pad left of the body and top sits
	 * jumpSpeed*2 above the frame's upper edge.
	 */
	private int hitLeft, hitTop, hitRight, hitBottom;
	/**
	 * Both flags are recomputed in every update from LevelManager lookahead and cleared by the
	 * matching input.
	 */
	private boolean showHint = false;
	private boolean showTap = false;
	/**
	 * While true, drawSprite and drawAnim skip every odd blinkTick; update turns it off after 8
	 * ticks.
	 */
	private boolean blinking = false;
	/**
	 * Set by paint in state 3 and consumed by the following update, so the landing pose lasts
	 * until it has been painted once.
	 */
	private boolean drawOverlay = false;
	public static int lastAnim = -1;
	public boolean landed = false;
	public boolean wallHit = false;
	public boolean pressed = false;
	public boolean stuck = false;
	public boolean charging = false;
	public boolean crashed = false;
	private static boolean initialized = false;
	private static boolean reviveReady = false;
	/**
	 * Mirrors state == 3 at paint time; jump reads it to restart the trail and animation when
	 * jumping straight out of a landing.
	 */
	private static boolean inAirState = false;
	public static boolean showSpecial = false;
	public static boolean touchedGround;
	private boolean lowGravity = false;
	private boolean rollover = false;
	private boolean reversed = false;
	/**
	 * Filled with collision rectangle index 2 of the flight animation in state 9; static, so every
	 * reader sees the same array.
	 */
	public static int[] sharedVelocity = new int[4];
	/**
	 * Four-int buffers filled by engine.getCollisionRect: pointsB takes rectangle index 0,
	 * velocityA index 1, pointsA index 2, offsetsA index 3 and bounds index 4.
	 */
	public int[] offsetsA = new int[4];
	public int[] velocityA = new int[4];
	private int[] bounds = new int[4];
	public int[] pointsA = new int[4];
	public int[] pointsB = new int[4];
	public GTantra engine = new GTantra();
	private GAnim idleAnim, attackAnim, jumpAnim, fallAnim, hurtAnim, deathAnim, slideAnim, reviveAnim, bigJumpAnim;
	private GAnim effectAnim, hurtEffect, hitEffect, dropEffect;
	private GAnim flyAnim, flyUpAnim;
	private GAnim dustAnim, swingLeftAnim, swingRightAnim, swingLeftRunAnim, swingRightRunAnim, swingLeftFastAnim, swingRightFastAnim;
	private GAnim dashAnim, dashEndAnim, reverseDashAnim, glideAnim, glideEndAnim;
	/**
	 * Band of swingAngle (0 to 5) chosen by updateSwingSide; selects which of the six swing
	 * animations paint and advanceSwingFrame use.
	 */
	private static int swingSide = 0;
	public static boolean hitHazard;
	private int boxWidth, boxHeight, hitX, hitY;
	/**
	 * Frame shown in the active swing animation, wrapped 0 to 5 by advanceSwingFrame and resynced
	 * from the animation's cycle in paint.
	 */
	private int swingFrame = 0;
	private static int state = 0;
	/**
	 * Counter shared by blinking (parity decides drawing) and state 10 (incremented each update);
	 * setBlinking(true) and swing-state entry zero it.
	 */
	private static int blinkTick = 0;
	/**
	 * Pendulum value for state 10; it drifts away from zero each update, and reaching 60 or
	 * beyond, or -60 or beyond, starts the charge.
	 */
	private static int swingAngle = 0;
	/**
	 * Only used by swingRight in the -41 to -60 band; resetState restores 20.
	 */
	private static int swingStep = 20;
	public int groundY = GameConfig.panelHeight;
	/**
	 * Duration threshold for state 4; restored to boundsRight whenever the hit pose ends or is
	 * interrupted by a jump or fall.
	 */
	public static int groundLimit = GameConfig.boundsRight;
	/**
	 * Stored position, used whenever the state is not one that follows the trail (see getX).
	 */
	private int posX, posY;
	private static GamePlay instance;
	/**
	 * Launched path for jumps, falls and bounces; getX/getY read it in states 1, 2 and 5, and in
	 * state 8 after a bounce.
	 */
	public TrigTable trail = new TrigTable();
	/**
	 * Pixel shifts that slide the touch buttons outward while the level scrolls; both are zeroed
	 * on reset and when the swing state is entered.
	 */
	private static int sideOffset;
	private static int centerOffset;

	public static boolean isBigJumpActive() {
		return bigJumpActive;
	}

	/**
	 * Turning the big jump on also enables the rope and precomputes its rectangle from the current
	 * big-jump frame, which needs initAnims to have built bigJumpAnim; turning it off only stores
	 * the flag. Unlike paint, this right/bottom uses bounds[0] and bounds[1] without the width and
	 * height entries.
	 */
	public static void setBigJumpActive(boolean bigJumpActive) {
		GamePlay.bigJumpActive = bigJumpActive;
		if(bigJumpActive){
			getInstance().active = true;
			getInstance().engine.getCollisionRect(getInstance().bigJumpAnim.getCurrentFrame(), getInstance().bounds, 4);
			getInstance().hitLeft = getInstance().getX() - GameConfig.pad;
			getInstance().hitRight = getInstance().getX() + getInstance().bounds[0];
			getInstance().hitBottom = getInstance().getY() + getInstance().bounds[1] ;
			getInstance().hitTop = (getInstance().getY() + getInstance().bounds[1]) - (GameConfig.jumpSpeed<<1);
		}
	}

	/**
	 * Static field declared below its first use; Java allows this because the methods only
	 * reference it at run time.
	 */
	private static boolean bigJumpActive = false;

	/**
	 * Stores the angle only; swingSide is recomputed by the next swing input or state-10 update.
	 */
	public static void setSwingAngle(int swingAngle2) {
		GamePlay.swingAngle = swingAngle2;
	}

	private GamePlay() {
	}

	/**
	 * Created on first call; every later call returns the same object, which GameFlow.play is also
	 * expected to hold, since setState uses both.
	 */
	public static GamePlay getInstance() {
		if (instance == null) {
			instance = new GamePlay();
		}
		return instance;
	}

	/**
	 * Builds all animations once, guarded by the static initialized flag; player frames come from
	 * the engine and effects from GameConfig.tileSet. resetState clears the flag, so a later call
	 * here rebuilds every GAnim object.
	 */
	public final void initAnims() {
		if (!initialized) {
			idleAnim = new GAnim(engine, 0);
			bigJumpAnim = new GAnim(engine, 15);
			swingLeftAnim = new GAnim(engine, 4);
			swingRightAnim = new GAnim(engine, 5);
			swingLeftRunAnim = new GAnim(engine, 6);
			swingRightRunAnim = new GAnim(engine, 7);
			swingLeftFastAnim = new GAnim(engine, 8);
			swingRightFastAnim = new GAnim(engine, 9);
			dustAnim = new GAnim(engine, 26);
			dashEndAnim = new GAnim(engine, 27);
			effectAnim = new GAnim(GameConfig.tileSet, 7);
			
			flyAnim = new GAnim(engine, 16);
			flyUpAnim = new GAnim(engine, 17);

			jumpAnim = new GAnim(engine, 2);
			reverseDashAnim = new GAnim(engine, 10);
			dashAnim = new GAnim(engine, 11);
			deathAnim = new GAnim(engine, 14);
			fallAnim = new GAnim(engine, 3);
			hurtAnim = new GAnim(engine, 1);
			attackAnim = new GAnim(engine, 12);
			slideAnim = new GAnim(engine, 13);
			reviveAnim = new GAnim(engine, 19);
			
			hurtEffect = new GAnim(GameConfig.tileSet, 4);
			hitEffect = new GAnim(GameConfig.tileSet, 5);
			dropEffect = new GAnim(GameConfig.tileSet, 6);
			
			glideEndAnim = new GAnim(GameConfig.tileSet, 1);
			glideAnim = new GAnim(GameConfig.tileSet, 0);
			initialized = true;
		}
	}

	/**
	 * Only calls unload on the sprite engine; no flag or animation field is changed.
	 */
	public final void updateEngine() {
		engine.unload();
	}

	/**
	 * Returns every flag, timer and animation to its start value, puts the body at the title
	 * coordinates and re-enters state 0; the animations must already exist, and setState(0)
	 * reaches idleAnim through GameFlow.play.
	 */
	public final void resetState() {
		hitBounced = false;
		sideOffset = 0;
		centerOffset = 0;
		active = false;
		sharedAnim = null;
		drawOverlay = false;
		hitHazard = false;
		lowGravity = false;
		stateTimer = 0;
		grabbed = false;
		lastAnim = -1;
		previousState = -1;
		showHint = false;
		showTap = false;
		swingSide = 0;
		fallLimitY = 0;
		blinkTick = 0;
		swingStep = 20;
		crashed = false;
		swingAngle = 0;
		swingLeftAnim.reset(); 
		swingRightAnim.reset(); 
		flyAnim.reset();
		flyUpAnim.reset();
		// Scroll is reset only when no checkpoint is active, so restarting from a checkpoint keeps
		// the camera where it was.
		if (GameFlow.checkpointIndex == -1) {
			GameConfig.mainScreen.setScrollX(0);
			GameConfig.mainScreen.scrollX = 0;
		}
		effectAnim.reset();
		swingLeftRunAnim.reset(); 
		swingRightRunAnim.reset(); 
		swingLeftFastAnim.reset();  
		swingRightFastAnim.reset();  
		dashAnim.reset();  
		dashEndAnim.reset(); 
		bigJumpAnim.reset(); 
		dustAnim.reset();  
		stuck = false; 
		GameConfig.mainScreen.follow(this); 
		blinking = false; 
		showSpecial = false; 
		touchedGround = false; 
		pressed = false; 
		// Passing false only stores the flag, so no frame data is read here.
		setBigJumpActive(false); 
		reviveReady = false;  
		lowGravity = false;  
		rollover = false;   
		landed = false; 
		initialized = false; 
		charging = false; 
		posX = GameConfig.titleX;
		posY = GameConfig.titleY;
		idleAnim.reset();
		groundLimit = GameConfig.boundsRight;  
		jumpAnim.reset(); 
		deathAnim.reset();
		fallAnim.reset(); 
		hurtAnim.reset();
		restartPending = false;
		swingFrame = 0;
		attackAnim.reset();
		slideAnim.reset();
		reviveAnim.reset();
		glideEndAnim.reset();
		glideAnim.reset();
		// setState(0) must come before updateBox, because the box is chosen by the current state.
		setState(0);
		
		updateBox();
	}

	public static int getState() {
		return state;
	}

	/**
	 * Records the old state, then runs per-state entry actions; states 1 and 2 share the tail at
	 * the end of the method, and states 4, 5, 9 and 6 (with a target ahead) return with no extra
	 * work.
	 */
	public static void setState(int state1) {
		previousState = state;
		state = state1;
		
		// Entering state 8 starts sound 2 unless the player is already running and sets the
		// fall-out limit. With screenHeight 320 and hintY 40, a body at y 100 gets limit 360, and
		// one at y 400 gets 400 + 160 = 560.
		if (state1 == 8) {
			if (!SoundPlayer.getInstance().isRunning()) {
				SoundPlayer.getInstance().start(2);
			}
			GameFlow.setState(GameConfig.jumpSpeed);
			if(GamePlay.getInstance().getY() < GameConfig.screenHeight){
				fallLimitY = GameConfig.screenHeight + GameConfig.hintY;
			} else {
				fallLimitY = GamePlay.getInstance().getY() + (GameConfig.screenHeight>>1) ;
			}
		}

		// Idle entry clears the hit timer and restarts the idle animation through GameFlow.play,
		// which must refer to this instance.
		if (state == 0) {
			stateTimer = 0;
			lastAnim = -1;
			showSpecial = false;
			GameFlow.setState(GameConfig.jumpSpeed); 
			GameFlow.play.idleAnim.reset(); 
			return;
		}
		if (state != 1 && state != 2) {
			// The slide state keeps reviveReady and lowGravity only when LevelManager has a target
			// of kind 18 ahead.
			if (state == 6) { 
				lastAnim = -1;
				LevelManager levelManager = LevelManager.getInstance();
				getInstance();
				if (!levelManager.hasTargetAhead(18)) {
					reviveReady = false;
					GameFlow.play.lowGravity = false;  
					return;
				}
			} else {
				// Landing entry loads velocityA from frame 85 after a death/revive (state 5),
				// otherwise from frame 11, matching what paint and updateBox use.
				if (state == 3) {
					if(previousState == 5){
						getInstance().engine.getCollisionRect(85, getInstance().velocityA, 1);
					} else {
						getInstance().engine.getCollisionRect(11, getInstance().velocityA, 1);
					}
					lastAnim = -1;
					System.currentTimeMillis();
					return;
				}

				if (state == 8 || state == 7) {
					lastAnim = -1;
					// Leaving a trail-following state 1 or 2 into state 8 outside stage 0 copies
					// the trail's y into posY, so the body does not jump back to its stored y once
					// getY stops reading the trail.
					if( state == 8 && ((previousState == 1 && GameFlow.play.pressed) || previousState == 1 || previousState == 2) && GameFlow.stage != 0){
						GameFlow.play.posY = GameFlow.play.trail.getY();
					}
					GameFlow.setState(GameConfig.pad);
					return;
				}

				// Swing entry zeroes the angle, band, frame and button offset and rewinds every
				// swing, dash and glide animation so the pendulum starts centred.
				if(state == 10){
					sideOffset = 0;
					GameFlow.setState(GameConfig.jumpSpeed);
					lastAnim = -1;
					blinkTick = 0;
					GamePlay p = GameFlow.play;
					p.swingFrame = 0;
					swingAngle = 0;
					swingSide = 0;
					
					p.dashAnim.reset();
					p.reverseDashAnim.reset();
					p.swingLeftAnim.reset();
					p.swingRightAnim.reset();
					p.swingLeftRunAnim.reset();
					p.swingRightRunAnim.reset();
					p.swingLeftFastAnim.reset();
					p.swingRightFastAnim.reset();
					p.effectAnim.reset();
					p.glideEndAnim.reset();
					p.glideAnim.reset();
					p.dustAnim.reset();
					p.dashEndAnim.reset();
				}
			}
			return;
		}
		lastAnim = -1;
		GameFlow.setState(GameConfig.jumpSpeed);
		stateTimer = 0;
	}

	/**
	 * Draws one fixed engine frame in screen space by subtracting the camera scroll; nothing is
	 * drawn on odd blink ticks.
	 */
	private void drawSprite(Graphics g, int imageIndex, int x, int y) {
		if (!blinking || blinkTick % 2 == 0) {
			engine.paintSequence(g, imageIndex, x - GameConfig.mainScreen.getScrollX(),
					y - GameConfig.mainScreen.getScrollY(), 0);
		}
	}

	private void drawAnim(Graphics g, GAnim anim, int x, int y,
			boolean flip) {
		// while blinking, odd ticks advance the animation without drawing it
		if (blinking && blinkTick % 2 != 0) {
			anim.updateFrame(flip);
			return;
		}
		// Even ticks, or no blinking, paint the frame and advance the animation in one call.
		anim.paintAndAdvanceDelayed(g, x - GameConfig.mainScreen.getScrollX(),
				y - GameConfig.mainScreen.getScrollY(), 0, flip);
	}

	public final void paint(Graphics g) {
		// Recorded here, not in update, so jump sees whether the landing pose was on screen this
		// frame.
		if (state == 3) {
			inAirState = true;
		} else {
			inAirState = false;
		}

		if (active) {
			// In state 8 the rope is a vertical segment at pad left of the body, running from
			// jumpSpeed*2 above the box top down to the box top.
			if (state == 8) {
				dirtyRegion.setSegment(getX() - GameConfig.pad ,
						getY() - boxHeight - (GameConfig.jumpSpeed<<1),
						getX() - GameConfig.pad ,
						getY() - boxHeight);
			}

			// Each pass draws one rope tile offset 5 pixels up and left and steps down by the
			// image height until the segment is used up.
			while (!dirtyRegion.isEmpty()) {
				g.drawImage(GameConfig.rope.getImage(), dirtyRegion.getX() - 5,
						dirtyRegion.getY() - 5 - GameConfig.mainScreen.getScrollY(), 0);
				dirtyRegion.advance(GameConfig.rope.getImage().getHeight());
			}
		}
		switch (state) {
		case 0:
			// While paused, idle is painted directly so blinking cannot hide it; x is passed
			// without the scroll subtraction drawAnim applies.
			if (GameFlow.getLevelInfo().isPaused()) {
				idleAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, true);
				break;
			}
			drawAnim(g, idleAnim, getX(), getY(), true);
			break;
		case 1:
			// The special frame 13 shows for a single paint; clearing the flag here returns the
			// next frame to the jump or fall animation.
			if (GamePlay.showSpecial) {
				drawSprite(g, 13, getX(), getY());
				GamePlay.showSpecial = false;
				break;
			}
			// The rising part of the trail shows jumpAnim, with dropEffect on the title line until
			// it ends unless crashed; once the trail is done the fall animation takes over.
			if (trail.isDone() == false) { 
				if(crashed == false && dropEffect.isAnimationOver() == false){drawAnim(g, dropEffect,  getX(), GameConfig.titleY, false); } 
				drawAnim(g, jumpAnim, getX(), getY(), false);
				break;
			}
			if (trail.isDone()) { 
				drawAnim(g, fallAnim, getX(), getY(), false);
			}
			break;
		case 2:
			if (GamePlay.showSpecial) {
				GamePlay.showSpecial = false;
			}
			if(crashed == false && dropEffect.isAnimationOver() == false){drawAnim(g, dropEffect,  getX(), GameConfig.titleY, false); } 
			// The attack frame's rectangle index 3 is refreshed before drawing so offsetsA matches
			// the frame shown.
			engine.getCollisionRect(attackAnim.getCurrentFrame(), offsetsA, 3); 
			drawAnim(g, attackAnim, getX(), getY(), false);
			break;
		case 3:
			// The landing pose uses frame 85 and the hit effect at hitX after a death/revive,
			// otherwise frame 11 at the body x; drawOverlay tells update the pose has been shown.
			if(previousState == 5){
				engine.getCollisionRect(85, velocityA, 1);
				drawOverlay = true;
				drawAnim(g, hitEffect, hitX, GameConfig.titleY, false); 
				drawSprite(g, 85, getX(), GameConfig.titleY);
				break;
			}
			engine.getCollisionRect(11, velocityA, 1);
			drawOverlay = true;
			drawAnim(g, hitEffect, getX(), GameConfig.titleY, false); 
			drawSprite(g, 11, getX(), GameConfig.titleY);
			break;
		case 4:
			// Once stateTimer passes groundLimit - gap, the static frame 10 replaces hurtAnim;
			// that is the same window in which a new hit input is accepted.
			if (stateTimer > groundLimit - GameConfig.gap) {
				drawSprite(g, 10, getX(), getY());
			} else {
				drawAnim(g, hurtAnim, getX(), getY(), false);
			}
			// The hurt effect plays only after hurtAnim has finished and stops when its own
			// animation ends.
			if(hurtEffect.isAnimationOver() == false &&hurtAnim.isAnimationOver() == true){drawAnim(g, hurtEffect, getX(), getY(), false);}
			break;
		case 5:
			// Before a revive target appears, the death animation plays; afterwards the revive
			// animation, whose rectangle index 3 is kept in offsetsA.
			if (reviveReady == false) {
				drawAnim(g, deathAnim, getX(), getY(), false);
				break;
			}
			engine.getCollisionRect(reviveAnim.getCurrentFrame(), offsetsA, 3); 
			drawAnim(g, reviveAnim, getX(), getY(), false);
			break;
		case 6:
			// The rope rectangle follows the big-jump frame each paint, but the segment is
			// refreshed only during the first two cycles, so later the rope stops being drawn.
			if(bigJumpActive){
				drawAnim(g, bigJumpAnim, getX(), getY(), false);
				engine.getCollisionRect(bigJumpAnim.getCurrentFrame(), bounds, 4);
				hitLeft = getX() - GameConfig.pad;
				hitRight = getX() + bounds[0] + bounds[2];
				hitBottom = getY() + bounds[1] + bounds[3];
				hitTop = (getY() + bounds[1]) - (GameConfig.jumpSpeed<<1);
				
				if (bigJumpAnim.getAnimationCurrentCycle()<2){
					dirtyRegion.setSegment(hitLeft,hitTop,
							hitRight, hitBottom);
				}

				while (!dirtyRegion.isEmpty()) {
					g.drawImage(GameConfig.rope.getImage(), dirtyRegion.getX() - 5,
							dirtyRegion.getY() - 5 - GameConfig.mainScreen.getScrollY(), 0);
					dirtyRegion.advance(GameConfig.rope.getImage().getHeight());
				}
				break;
			}
			drawAnim(g, slideAnim, getX(), getY(), false);
			break;
		case 8:
			// In stage 0 without a hazard, the dash plays, then the effect plays at half the box
			// width to the right; for its first two cycles the last dash frame stays under it.
			if(GameFlow.stage == 0 && hitHazard == false){
				if(dashAnim.isAnimationOver() == false){ dashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false); }
				if(dashAnim.isAnimationOver() && effectAnim.isAnimationOver() == false ){
					if (effectAnim.getAnimationCurrentCycle()<2){dashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false);}
					effectAnim.paintAndAdvanceDelayed(g, getX() + (boxWidth>>1), getY() - GameConfig.mainScreen.getScrollY(), 0, false);
				}
				break;
			}
			// After a hazard hit, dust plays, then the effect; a bounced hit skips the effect
			// because the body is still following the trail.
			if(hitHazard){
				if(dustAnim.isAnimationOver() == false){ dustAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false); }
				if(dustAnim.isAnimationOver() && effectAnim.isAnimationOver() == false ){
					if (effectAnim.getAnimationCurrentCycle()<2){dustAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false);}
					if (hitBounced == false) {
						effectAnim.paintAndAdvanceDelayed(g, getX() + (boxWidth>>1), getY() - GameConfig.mainScreen.getScrollY(), 0, false);
					}
				}
				break;
			}
			// A charge draws the dash for swingAngle 0 or above and the reverse dash for negative
			// angles; a grab switches to the dash end animation once the dash is over.
			if (charging) { 
				if(swingAngle >= 0){
					if(dashAnim.isAnimationOver() == false){
						dashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false);
						break;
					}
					if(grabbed == true &&  dashEndAnim.isAnimationOver() == false){
						dashEndAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false); 
						break;
					}
					if(grabbed == false && dashAnim.isAnimationOver() && effectAnim.isAnimationOver() == false ){
						if (effectAnim.getAnimationCurrentCycle()<2){dashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false);}
						effectAnim.paintAndAdvanceDelayed(g, getX() + (dashAnim.getCurrentFrameWidth()>>1), getY() - GameConfig.mainScreen.getScrollY(), 0, false);
					}
					break;
				}
				if ( swingAngle < 0){
					if(reverseDashAnim.isAnimationOver() == false){ reverseDashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false); }
					if( reverseDashAnim.isAnimationOver() && effectAnim.isAnimationOver() == false ){
						if (effectAnim.getAnimationCurrentCycle()<2){reverseDashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false);}
						effectAnim.paintAndAdvanceDelayed(g, getX() , getY() - GameConfig.mainScreen.getScrollY(), 0, false);
					}
				} 
				break;
			}
			// Stuck uses the same dash-then-effect sequence as the stage-0 finish.
			if (stuck) {
				if(dashAnim.isAnimationOver() == false){ dashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false); }
				if(dashAnim.isAnimationOver() && effectAnim.isAnimationOver() == false ){
					if (effectAnim.getAnimationCurrentCycle()<2){dashAnim.paintAndAdvanceDelayed(g, getX(), getY() - GameConfig.mainScreen.getScrollY(), 0, false);}
					effectAnim.paintAndAdvanceDelayed(g, getX()+ (dashAnim.getCurrentFrameWidth()>>1), getY() - GameConfig.mainScreen.getScrollY(), 0, false);
				}
				break;
			}
			// Plain falling shows a single frame: 86 after a death/revive, otherwise 15.
			if(previousState == 5){
				drawSprite(g, 86 , getX(), getY());
				break;
			}
			drawSprite(g, 15 , getX(), getY());
			break;
		case 9:
			// Flight picks the rollover, reversed or plain variant, each set by the lookahead in
			// update; the glide overlay starts after the first cycle (second cycle for rollover)
			// and stops when it ends.
			if (rollover) {
				drawAnim(g, flyUpAnim, getX(), getY(), false);
				if (flyUpAnim.getAnimationCurrentCycle() > 1 && glideEndAnim.isAnimationOver() == false) {
					drawAnim(g, glideEndAnim, getX(), getY(), false);
				} 
			} else if (reversed) {
				drawAnim(g, flyAnim, getX(), getY(), false);
				if (flyAnim.getAnimationCurrentCycle() > 0 && glideAnim.isAnimationOver() == false) {
					drawAnim(g, glideAnim, getX(), getY(), false);
				}
			} else { 
				drawAnim(g, flyAnim, getX(), getY(), false);
				if (flyAnim.getAnimationCurrentCycle() > 0 && glideAnim.isAnimationOver() == false ) {
					drawAnim(g, glideAnim, getX(), getY(), false);
				}
			}
			break;
		case 10:
			// The band selects one of the six swing animations; swingFrame is resynced to the
			// displayed cycle so the next advanceSwingFrame continues from it.
			switch (swingSide) {
			case 0:
				swingFrame = swingLeftAnim.getAnimationCurrentCycle();
				drawAnim(g, swingLeftAnim, getX(), getY(), true);
				break;
			case 1:
				swingFrame = swingRightAnim.getAnimationCurrentCycle();
				drawAnim(g, swingRightAnim, getX(), getY(), true);
				break;
			case 2:
				swingFrame = swingLeftRunAnim.getAnimationCurrentCycle();
				drawAnim(g, swingLeftRunAnim, getX(), getY(), true);
				break;
			case 3:
				swingFrame = swingRightRunAnim.getAnimationCurrentCycle();
				drawAnim(g, swingRightRunAnim, getX(), getY(), true);
				break;
			case 4:
				swingFrame = swingLeftFastAnim.getAnimationCurrentCycle();
				drawAnim(g, swingLeftFastAnim, getX(), getY(), true);
				break;
			case 5:
				swingFrame = swingRightFastAnim.getAnimationCurrentCycle();
				drawAnim(g, swingRightFastAnim, getX(), getY(), true);
				break;
			}
		}
		// Game state 4 shows the tutorial art and a prompt bar above the bottom edge; the wording
		// depends on whether touch input is in use.
		if (GameFlow.getState() == 4) {
			GameFlow.drawLevel(g, GameFlow.getLevelInfo().tutorialStep, GameConfig.swordImage.getImage());
			g.setColor(14923776);
			g.fillRect(0, GameConfig.screenHeight  - (GameConfig.scoreBoard.getFontHeight()<<1), GameConfig.screenWidth, GameConfig.scoreBoard.getFontHeight());
			if(GameCanvas.touchDown){
				GameConfig.scoreBoard.drawText(g, "Tap to Continue" , (GameConfig.screenWidth - GameConfig.scoreBoard.getStringWidth("Tap to Continue"))>>1  , GameConfig.screenHeight  - (GameConfig.scoreBoard.getFontHeight()<<1), 0);
			} else {	
				GameConfig.scoreBoard.drawText(g, "Press Fire to Continue" , (GameConfig.screenWidth - GameConfig.scoreBoard.getStringWidth("Press Fire to Continue"))>>1  , GameConfig.screenHeight  - (GameConfig.scoreBoard.getFontHeight()<<1), 0);
			}
		}

		// Everything below draws the touch buttons, so it runs only with touch input and not in
		// game states 2 or 6.
		if(GameFlow.getState() == 2 || GameFlow.getState() == 6 || !GameCanvas.touchDown) 
			return;
		
		// While scrolling, both offsets grow by jumpSpeed/2 per paint until sideOffset reaches
		// jumpSpeed*4; with jumpSpeed 8 that is 4 per frame, stopping at 32 after 8 paints.
		if(GameFlow.scrolling){
			if(sideOffset < GameConfig.jumpSpeed<<2){ 
				sideOffset += GameConfig.jumpSpeed>>1;
				centerOffset += GameConfig.jumpSpeed>>1;
			}
		}
		
		if(state == 10){
			if(swingAngle >= 61 && swingAngle <= 60){
			} else if (swingAngle <= -41 && swingAngle >= -60){
			} 
			
			// In tutorial step 2 the held right button is highlighted, and the left one only while
			// right is not held.
			if(GameFlow.isRightHeld() && GameFlow.getState() == 4 && (GameFlow.getLevelInfo().tutorialStep == 2 )){
				g.drawImage(GameConfig.buttonPress.getImage(), GameConfig.rightEdge, GameConfig.buttonY, 0);
			}
			
			if(GameFlow.isLeftHeld() && !GameFlow.isRightHeld() && GameFlow.getState() == 4 && (GameFlow.getLevelInfo().tutorialStep == 2 )){
				g.drawImage(GameConfig.buttonPress.getImage(), GameConfig.leftMargin, GameConfig.buttonY, 0);
			}
			
		} else {
			// Outside the swing state, the sword button sits on the right and the slide button on
			// the left, both shifted outward by sideOffset; tutorial steps 4 and 1 highlight them.
			g.drawImage(GameConfig.swordImage.getImage(), GameConfig.rightEdge + sideOffset, GameConfig.buttonY, 0);
			if( GameFlow.getState() == 4 && GameFlow.getLevelInfo().tutorialStep == 4){
				g.drawImage(GameConfig.buttonPress.getImage(), GameConfig.rightEdge , GameConfig.buttonY, 0);
			}
	
			g.drawImage(GameConfig.slideImage.getImage(), GameConfig.leftMargin - sideOffset, GameConfig.buttonY, 0);
			if(GameFlow.getState() == 4 && (GameFlow.getLevelInfo().tutorialStep == 1) ){
				g.drawImage(GameConfig.buttonPress.getImage(), GameConfig.leftMargin  - sideOffset, GameConfig.buttonY, 0);
			}
		}
		
		if(state != 10 ){
			// The jump button sits at a quarter of the screen height; in the swing state it
			// appears only after a crash, the only case where the jump input works there.
			g.drawImage(GameConfig.jumpImage.getImage(), GameConfig.leftMargin - centerOffset, GameConfig.screenHeight   >>2, 0);
			if(GameFlow.getState() == 4 && (GameFlow.getLevelInfo().tutorialStep == 0 || GameFlow.getLevelInfo().tutorialStep == 3 )){
				g.drawImage(GameConfig.buttonPress.getImage(), GameConfig.leftMargin, GameConfig.screenHeight   >>2, 0);
			} 
		} else {
			if(crashed){
				g.drawImage(GameConfig.jumpImage.getImage(), GameConfig.leftMargin , GameConfig.screenHeight   >>2, 0);
			}
		}
	}

	public final void update() {
		
		// A pending restart is handled before the hazard checks, so the forced state 8 also skips
		// them this update.
		if(restartPending && (state == 0 || state == 9 || state == 3 || state == 4)){
			setState(8);
			restartPending = false;
		}
		// A hazard on the left ends play unless already flying, falling or in a game state 3; when
		// hit in mid-air, a straight trail is launched from the current position so the body
		// bounces along it.
		if (GameFlow.getState() != 3 && state != 9 && state != 8) { 
			if ( TargetFinder.checkFacingLeft(hitX, hitY, this)) { 
				if(state != 0  && state != 4  && state != 3 ){
					trail.launch(GameFlow.play.getX() , GameFlow.play.getY() , 0 , 90 );
					trail.setTrailStyle(GameConfig.pauseY);
					trail.reset();	
					hitBounced = true;
				}
				setState(8);
				hitHazard = true;
			}
		} 
		
		// The right-side check is also skipped while pressed, that is while dropping off a ledge
		// from flight.
		if (GameFlow.getState() != 3 && state != 9 && state != 8 && !pressed) { 
			if ( TargetFinder.checkFacingRight(hitX, hitY, this)) { 
				if(state != 0  && state != 4  && state != 3 ){
					trail.launch(GameFlow.play.getX() , GameFlow.play.getY() , 0 , 90 );
					trail.setTrailStyle(GameConfig.pauseY);
					trail.reset();	
					hitBounced = true;
				}
				setState(8);
				hitHazard = true;
			}
		} 
		if(LevelManager.getInstance().isNextTarget(18, posX) || LevelManager.getInstance().hasTargetAhead(18) ){
			showTap = true;
		} else {
			showTap = false;
		}
		
		if(LevelManager.getInstance().isNextTarget(17, getX()) || LevelManager.getInstance().isNextTarget(9, posX)  || LevelManager.getInstance().isNextTarget(7, posX)){
			showHint = true;
		} else {
			showHint = false;
		}

		// The flight variant is frozen during state 9, so the animation chosen at take-off cannot
		// change mid-flight.
		if (state != 9) {
			if (LevelManager.getInstance().isNextHazard(31, getX())) {
				rollover = true;
			} else {
				rollover = false;
			}
			if(LevelManager.getInstance().isNextHazard(36, getX()) || (LevelManager.getInstance().isNextTarget(28, getX()) && rollover == false )){
				reversed = true;
			} else {
				reversed = false;
			}
		}
		
		// The camera does not scroll in state 8, so the fall or finish animation plays against a
		// fixed view.
		if(state != 8 ){
			GameConfig.mainScreen.updateScroll();
		}
		// Blinking lasts 8 updates: setBlinking(true) zeroes the tick, and the eighth increment
		// clears the flag.
		if(blinking && ++blinkTick >= 8) {
			blinkTick = 0;
			setBlinking(false);
		}
		switch (state) {
		case 0:
			engine.getCollisionRect(idleAnim.getCurrentFrame(), pointsB, 0);
			engine.getCollisionRect(idleAnim.getCurrentFrame(), velocityA, 1);
			break;
		case 1:{
			trail.reset();
			// Pressed means the body walked off during flight (state 9); it lands into state 3 as
			// soon as TargetFinder finds ground, without waiting for the trail.
			if(pressed){
				engine.getCollisionRect( fallAnim.getCurrentFrame(), velocityA, 1);
				if (TargetFinder.checkFacingUp(getX(), getY(), this)) {
					GameFlow.setState(GameConfig.jumpSpeed);
					landed = false;    
					pressed = false; 
					posY = GameConfig.titleY; 
					setState(3);
				} 
				break;
			}
			// A normal jump lands only after the trail is done and ground is found; both
			// animations are rewound for the next jump.
			if(trail.isDone() && TargetFinder.checkFacingUp(getX(), getY(), this)){	
				if(crashed){
					crashed = false;
				}
				GameFlow.setState(GameConfig.jumpSpeed);
				landed = false; 
				pressed = false;
				posY = GameConfig.titleY; 
				jumpAnim.reset(); 
				fallAnim.reset();
				setState(3);
			}
			if(GamePlay.showSpecial){
				engine.getCollisionRect(13, pointsB, 0); 
				engine.getCollisionRect(13, velocityA, 1);
				break;
			}
			if (trail.isDone() ) {	
				lastAnim = jumpAnim.getCurrentFrame();
				engine.getCollisionRect( fallAnim.getCurrentFrame(), pointsB, 0);
				engine.getCollisionRect( fallAnim.getCurrentFrame(), velocityA, 1);
				break;
			}
			if (trail.isDone() == false) {
				lastAnim = jumpAnim.getCurrentFrame();
				engine.getCollisionRect(jumpAnim.getCurrentFrame(), pointsB, 0);
				engine.getCollisionRect(jumpAnim.getCurrentFrame(), velocityA, 1);
			}
			break;
		}
		// The low-gravity jump keeps all three attack rectangles current and lands the same way as
		// a normal jump.
		case 2:{ 
			trail.reset();
			lastAnim = attackAnim.getCurrentFrame();
			engine.getCollisionRect(attackAnim.getCurrentFrame(), velocityA, 1);
			engine.getCollisionRect(attackAnim.getCurrentFrame(), pointsB, 0);
			engine.getCollisionRect(attackAnim.getCurrentFrame(), offsetsA, 3);

			if (trail.isDone()&& TargetFinder.checkFacingUp(getX(), getY(), this)) {
				if(crashed){
					crashed = false;
				}
				lowGravity = false; 
				landed = false;
				attackAnim.reset();  
				posY = GameConfig.titleY; 
				setState(3);
			} 				
			break;
		}
		case 3:
			lastAnim = 85;
			if(previousState == 5){
				engine.getCollisionRect(85, pointsB, 0); 
				engine.getCollisionRect(85, velocityA, 1);
			} else {
				engine.getCollisionRect(11, pointsB, 0); 
				engine.getCollisionRect(11, velocityA, 1);
			}
			// drawOverlay set by paint means the landing pose has been shown, so the body returns
			// to idle on the title line.
			if(drawOverlay){
				drawOverlay = false;
				hitEffect.reset();
				lastAnim = -1;
				posY = GameConfig.titleY; 
				setState(0);	
			}
			break;
		case 4:
			// With groundLimit 1000, gap 200 and a delta of 50, frame 10 is used from timer 850
			// (the first value above 800), and idle returns when the timer reaches 1050.
			if ((stateTimer += GameFlow.getFrameDelta()) > groundLimit - GameConfig.gap) {	 
				engine.getCollisionRect(10, velocityA, 1);
				engine.getCollisionRect(10, pointsB, 0);
			} else { 
				engine.getCollisionRect(hurtAnim.getCurrentFrame(), velocityA, 1);
				engine.getCollisionRect(hurtAnim.getCurrentFrame(), pointsB, 0);
			}
			if (stateTimer > groundLimit) {
				groundLimit = GameConfig.boundsRight; 
				hurtEffect.reset();
				hurtAnim.reset();
				GameFlow.setState(GameConfig.jumpSpeed);
				posY = GameConfig.titleY; 
				setState(0);
			}
			break;
		case 5:
			trail.reset();
			// Death and revive both land into state 3 when ground is found; the death check
			// offsets x by the frame's minimum x, while revive also refreshes offsetsA.
			if (reviveReady) {
				engine.getCollisionRect(reviveAnim.getCurrentFrame(), pointsB, 0);
				engine.getCollisionRect(reviveAnim.getCurrentFrame(), offsetsA, 3);
				engine.getCollisionRect(reviveAnim.getCurrentFrame(), velocityA, 1);				
				if (TargetFinder.checkFacingUp(getX(), getY(), this)) {
					GameConfig.mainScreen.scrollX = 0;
					GameFlow.setState(GameConfig.jumpSpeed);
					posY = GameConfig.titleY; 
					lowGravity = false;
					landed = false;
					reviveReady = false;
					setState(3);
				}
			} else if (reviveReady == false) {
				engine.getCollisionRect(deathAnim.getCurrentFrame(), pointsB, 0);
				engine.getCollisionRect(deathAnim.getCurrentFrame(), velocityA, 1);
				if (TargetFinder.checkFacingUp(getX() + deathAnim.getCurrentFrameMinimumX(), getY(), this)) {
					GameConfig.mainScreen.scrollX = 0;
					GameFlow.setState(GameConfig.jumpSpeed);
					posY = GameConfig.titleY; 
					lowGravity = false;
					landed = false;
					reviveReady = false;
					setState(3);
				}
			}
			break;
		case 6:{
			// The big jump moves down by gap each update until ground is found, then drops the
			// rope and the big-jump flag and lands.
			if(bigJumpActive){
				engine.getCollisionRect(bigJumpAnim.getCurrentFrame(), velocityA, 1);
				engine.getCollisionRect(bigJumpAnim.getCurrentFrame(), pointsB, 0);
				posY = getY() + GameConfig.gap;
				if (TargetFinder.checkFacingUp(getX(), getY(), this)) {
					GameConfig.mainScreen.scrollX = 0;
					active=false;
					GameFlow.setState(GameConfig.jumpSpeed);
					posY = GameConfig.titleY; 
					lowGravity = false;
					setBigJumpActive(false);
					landed = false;
					setState(3);
				}
				if(hitY > GameConfig.screenHeight){
				}
				break;
			}
			if(crashed){
				crashed = false;
			}
			// During a slide, a target of kind 18 ahead grants revive and low gravity once;
			// pointsA takes rectangle index 2 of the frame listed in frameIds for the current
			// cycle.
			if (LevelManager.getInstance().hasTargetAhead(18)
					&& reviveReady == false) {
				reviveReady = true; lowGravity = true;  
			}
			engine.getCollisionRect(slideAnim.getCurrentFrame(), pointsB, 0);
			if(slideAnim.isAnimationOver() == false){
				engine.getCollisionRect(frameIds[slideAnim.getAnimationCurrentCycle()+1], pointsA, 2);
			}
			engine.getCollisionRect(slideAnim.getCurrentFrame(), velocityA, 1);
			break;
		}
		case 8:{
			// In stage 0 the level ends (game state 3) as soon as both the dash and the effect
			// have finished.
			if(GameFlow.stage == 0 && hitHazard == false){
				if(dashAnim.isAnimationOver() && effectAnim.isAnimationOver()){
					GameFlow.getLevelInfo().setGameState(3);
				}
				break;
			}
			if( hitHazard){
				// A ground hit waits for dust and effect; a bounced hit follows the trail, snaps
				// to groundY on ground, and ends once it falls hintY past fallLimitY.
				if (hitBounced == false) {
					if(dustAnim.isAnimationOver() && effectAnim.isAnimationOver() ){
						GameFlow.getLevelInfo().setGameState(3);
					}
					break;
				}
				trail.reset();
				if ( TargetFinder.checkFacingUp(getX(), getY(), this)) { 
					posY = groundY;
					hitBounced = false;
					landed = false;
				}
				if(getY() - GameConfig.hintY > fallLimitY){
					hitBounced = false;
					GameFlow.getLevelInfo().setGameState(3);
				}
				break;
			}
			if(charging){
				// The box switches to frame 58 only when the effect is idle, the angle is 0 or
				// above, the dash is over and no grab has happened yet; only then can a threat
				// start the grab.
				if(effectAnim.isPlaying() == false && swingAngle >= 0  
						&& dashAnim.isAnimationOver() && grabbed == false){ 
					updateBoxFromFrame(58);
					if (LevelManager.getInstance().isPlayerThreatened()) {
						grabbed = true; 
					}
				}
				if(grabbed ){
					posY = getY() + GameConfig.jumpSpeed; 
					if ( dashEndAnim.isAnimationOver() && crashed && touchedGround && getY() - GameConfig.hintY > GameConfig.screenHeight) {
						charging = false; 
						GameFlow.getLevelInfo().setGameState(3);
					} 
					break;
				}
				// Until groundY the body drops jumpSpeed per update and drifts right by
				// jumpSpeed/2 for a positive angle, otherwise left by jumpSpeed/4.
				if(getY()<groundY){
					posY = getY() + GameConfig.jumpSpeed;
					if(swingAngle > 0){
						posX = getX() + (GameConfig.jumpSpeed>>1);
						break;
					}
					posX = getX() - (GameConfig.jumpSpeed>>2);
					break;
				}
				// Checked case by case, the only flag combination that does not end the level here
				// is crashed with wallHit set and touchedGround clear.
				if(effectAnim.isAnimationOver() && ((dashAnim.isAnimationOver() && swingAngle > 0) || (reverseDashAnim.isAnimationOver() && swingAngle < 0) )){
					if(crashed == false){
						System.out.println("  STATE_GAME_OVER  1 ");
						charging = false;
						GameFlow.getLevelInfo().setGameState(3);
						break;
					}
					if(crashed && touchedGround){
						System.out.println("  STATE_GAME_OVER  2 ");
						charging = false;
						GameFlow.getLevelInfo().setGameState(3);
						break;
					}
					if(crashed && !wallHit){
						System.out.println("  STATE_GAME_OVER  3 ");
						charging = false;
						GameFlow.getLevelInfo().setGameState(3);
						break;
					}
					if(crashed && wallHit && touchedGround){
						System.out.println("  STATE_GAME_OVER  4 ");
						charging = false;
						GameFlow.getLevelInfo().setGameState(3);
					}
				}
				break;
			}
			if (stuck) {
				if(effectAnim.isAnimationOver() && dashAnim.isAnimationOver() ){
					active = false;
					System.out.println("  STATE_GAME_OVER  3 ");
					GameFlow.getLevelInfo().setGameState(3);
				}
				break;
			}
			// Plain fall drops jumpSpeed per update and ends the level once y exceeds fallLimitY
			// by hintY*2; with limit 360 and hintY 40 that happens past y 440.
			if(previousState == 5){
				engine.getCollisionRect(86, velocityA, 1); 
			} else {
				engine.getCollisionRect(15, velocityA, 1); 
			}
			posY = getY() + GameConfig.jumpSpeed;
			if(getY() - (GameConfig.hintY<<1) > fallLimitY){
				active = false;
				System.out.println("  STATE_GAME_OVER  4 ");
				GameFlow.getLevelInfo().setGameState(3);
			}
			break;
		}
		case 9:
			// Losing ground during flight starts a state-1 fall along a trail launched with zero
			// height; the rest of this case still runs in the same update, so a finished flight
			// animation can still call setState(0) after it.
			if(TargetFinder.checkFacingUp(GameFlow.play.getX(), GameFlow.play.getY(), GameFlow.play) == false ){
				pressed = true;    
				GameFlow.play.landed = true;
				GameFlow.play.trail.launch(GameFlow.play.getX() , GameFlow.play.getY() , 0 , 90 );
				GameFlow.play.trail.setTrailStyle(GameConfig.pauseY);
				setState(1);
				GameFlow.setState(GameConfig.pad); 
				GameFlow.play.trail.setLaunched(true);
			}
			if(rollover ){ 
				engine.getCollisionRect(flyUpAnim.getCurrentFrame(), pointsB, 0);
				engine.getCollisionRect(flyUpAnim.getCurrentFrame(), velocityA, 1);
				engine.getCollisionRect(flyUpAnim.getCurrentFrame(), sharedVelocity, 2);
				if(flyUpAnim.isAnimationOver()){
					flyUpAnim.reset();
					glideAnim.reset();
					glideEndAnim.reset();
					setState(0);
				}
			} else if(!rollover){
				engine.getCollisionRect(flyAnim.getCurrentFrame(), pointsB, 0);
				engine.getCollisionRect(flyAnim.getCurrentFrame(), velocityA, 1);
				engine.getCollisionRect(flyAnim.getCurrentFrame(), sharedVelocity, 2);
				if(flyAnim.isAnimationOver()){
					flyAnim.reset();
					glideAnim.reset();
					glideEndAnim.reset();
					glideAnim.reset();
					setState(0);
				}
			}
			break;
		case 10: {
			blinkTick++;

			// The angle drifts away from zero, with 0 counting as positive: 2 per update up to 40,
			// then 1 per update in the 41 to 60 band. From 0 it reaches 42 after 21 updates and 60
			// after 18 more.
			if (swingAngle < 60 && swingAngle >= 0) {
				if(swingAngle >= 41 && swingAngle <= 60){
					swingAngle += 1;	
				} else {
					swingAngle += 2;			
				}
			} else if (swingAngle > -60 && swingAngle < 0) {
				if(swingAngle <= -41 && swingAngle >= -60){
					swingAngle -= 1;	
				} else {
					swingAngle -= 2;			
				}
			}

			// At the threshold the charge starts: x moves right by |velocityA[0]| + velocityA[2]
			// for a positive angle, or left by |velocityA[0]| otherwise, and state 8 is entered
			// once.
			if (swingAngle >= 60 || swingAngle <= -60) {
				charging = true;
				if(swingAngle > 0){
					posX = getX() + Math.abs(velocityA[0]) + velocityA[2];
				} else {
					posX = getX() - Math.abs(velocityA[0]);
				}
				if(state != 8 ){
					setState(8);
				}
			}
			updateSwingSide();
			break;
		}
		default:
			break;
		}

		// Low gravity is recomputed every update from the target lookahead; losing the target also
		// withdraws a pending revive.
		if(LevelManager.getInstance().hasTargetAhead(18) ){
			lowGravity = true;  
		} else {
			reviveReady = false;
			lowGravity = false;
		}
		
		// Done last so the box reflects any state change made above.
		updateBox();
	}

	/**
	 * Left jumps, or falls from a slide; select starts flight from idle; right starts a hit from
	 * idle, landing or the late hit window; up and fire only act in the swing state.
	 */
	public final void onKeyPressed(int keycode) {
		
		if (GameUtils.isLeftKey(keycode)) {
			if(showTap){
				showTap = false;
			}
			
			if(state == 6){
				GameFlow.setState(GameConfig.jumpSpeed);
				fall();
				return;
			}
			
			// In the swing state jumping is allowed only after a crash, and blinkTick is zeroed
			// first.
			if((state == 10 && crashed ) || state == 0 || state == 3 || state == 4) {
				
				if(state == 10){
					blinkTick = 0;
				}
				
				jump();
				return;
			}
		} else if (GameUtils.isSelectKey(keycode)) {
			if (state == 0) {
				setState(9);
				return;
			}
		} else if (GameUtils.isRightKey(keycode)) {
			if(showHint){
				showHint  = false;
			}

			if ((state != 10 && (state == 0 || state == 3))
					|| (state == 4 && groundLimit
							- stateTimer <= GameConfig.gap)) {
				startHit();
				return;
			}
		} else if (GameUtils.isUpKey(keycode)) {
			swingRight();
			return;
		} else if (GameUtils.isFireKey(keycode)) {
			swingLeft();
		}
	}

	/**
	 * Touch zones are tested in order and the first match wins: the lower-left area (twice the
	 * button size) hits or swings right, the upper-left area jumps or falls, and the right area
	 * starts flight or swings left.
	 */
	public final void onPointerPressed(int x, int y) {
		if (GameUtils.pointInRect(0, (GameConfig.buttonY) - (GameConfig.jumpImage.getImage().getHeight()>>1),
				GameConfig.slideImage.getImage().getWidth()<<1,
				GameConfig.jumpImage.getImage().getHeight()<<1, x, y)) {
			if (showHint) {
				showHint = false;
			}
			if (state != 10 && (state == 0 || state == 3 || (state == 4 && groundLimit
							- stateTimer <= GameConfig.gap))) {
				startHit();
				return;
			}
			if (state == 10) {
				swingRight();
				return;
			}
		} else if (GameUtils.pointInRect(0, (GameConfig.screenHeight>>2)  - (GameConfig.jumpImage.getImage().getHeight()>>1),
				GameConfig.backButton.getImage().getWidth()<<1,
				GameConfig.backButton.getImage().getHeight()<<1,x,y)) {
			if (showTap) {
				showTap = false;
			}
			if (state == 6) {
				GameFlow.setState(GameConfig.jumpSpeed);
				fall();
				return;
			}
			if ((state == 10 && crashed)
					|| state == 0
					|| state == 3
					|| state == 4) {

				if (state == 10) {
					blinkTick = 0; 
				}

				jump();
				return;
			} 
		} else if (GameUtils.pointInRect(GameConfig.rightEdge - (GameConfig.swordImage.getImage().getWidth()>>1), (GameConfig.buttonY ) - (GameConfig.swordImage.getImage().getHeight()>>1),
				GameConfig.swordImage.getImage().getWidth()<<1,
				(GameConfig.swordImage.getImage().getHeight()<<1)-(GameConfig.swordImage.getImage().getHeight() >> 2),
				x, y)) {
			if (state != 10) {
				if (state == 0) {
					setState(9);
					return;
				}
			} else {
				swingLeft();
			}
		}
	}

	/**
	 * States 1, 2 and 5, and state 8 after a bounce, read the trail, so setX has no visible effect
	 * in those states.
	 */
	public final int getX() {
		if(state == 2 || state == 1 || state == 5 || (state == 8 && hitBounced) ){
			return trail.getX(); 
		}
		return posX; 
	}

	public final void setX(int x) {
		posX = x;
	}

	public final int getY() {
		if(state == 2 || state == 1 || state == 5 || (state == 8 && hitBounced) ){
			return trail.getY();
		}
		return posY;
	}

	public final void setY(int y) {
		posY = y;
	}

	/**
	 * Returns boxWidth, the same value as getBoxWidth and getBoxWidthA.
	 */
	public final int getBoxX() {
		return boxWidth;
	}

	public final int getBoxWidthA() {
		return boxWidth;
	}

	public final int getBoxHeightA() {
		return boxHeight;
	}

	public final int getHitX() {
		return hitX;
	}

	public final int getHitY() {
		return hitY;
	}

	public final int getCollisionHeight(){
		return boxHeight;
	}

	/**
	 * The box takes the current frame's size, and the hit origin is the position plus the frame's
	 * minimum offsets; at x 100 with minimum x -12, hitX is 88.
	 */
	private void updateBoxFromAnim(GAnim anim) {
		boxWidth = anim.getCurrentFrameWidth();
		boxHeight = anim.getCurrentFrameHeight();
		hitX = getX() + anim.getCurrentFrameMinimumX();
		hitY = getY() + anim.getCurrentFrameMinimumY();
	}

	/**
	 * Same as updateBoxFromAnim but for a fixed engine frame index.
	 */
	private void updateBoxFromFrame(int imageIndex) { 
		boxWidth = engine.getFrameWidth(imageIndex);
		boxHeight = engine.getFrameHeight(imageIndex);
		hitX = getX() + engine.getFrameMinimumX(imageIndex);
		hitY = getY() + engine.getFrameMinimumY(imageIndex);
	}

	/**
	 * States 7 and 10 fall to default and keep the previous box; state 9 always uses flyAnim, even
	 * during a rollover.
	 */
	private void updateBox() {
		switch (state) {
		case 0:
			updateBoxFromAnim(idleAnim);
			break;
		case 1:
			if (GamePlay.showSpecial) {
				updateBoxFromFrame( 13);
			} else if (trail.isDone() == false) {
				updateBoxFromAnim(jumpAnim);
			} else if (trail.isDone()) {
				updateBoxFromAnim(fallAnim);
			}
			break;
		case 2:
			updateBoxFromAnim(attackAnim);
			break;
		case 3:
			if(previousState == 5){
				updateBoxFromFrame(85);
			} else {
				updateBoxFromFrame(11);
			}
			break;
		case 4:
			updateBoxFromFrame(hurtAnim.getCurrentFrame());
			break;
		case 5:
			if (reviveReady) {
				updateBoxFromAnim(reviveAnim);
			} else {
				updateBoxFromAnim(deathAnim);
			}
			break;
		case 6:
			if(bigJumpActive ){
				updateBoxFromAnim(bigJumpAnim);
			} else {
				updateBoxFromAnim(slideAnim);
			}
			break;
		case 8:
			if (previousState == 5) {
				updateBoxFromFrame(86);
			} else {
				updateBoxFromFrame(15);
			}
			break;
		case 9:
			updateBoxFromAnim(flyAnim);
			break;
		default:
			break;
		}
	}

	/**
	 * Pushes the angle to the next band in the positive direction: 0 to 20 becomes 21, 21 to 40
	 * becomes 41, and 41 to 60 becomes 61, which starts the charge on the next update. Negative
	 * bands move toward zero; for example, -30 becomes -1, which gives band 3.
	 */
	private void swingLeft() {
		if (state == 10) {
			if (state == 10) {
				if(swingAngle >= -60){
					if(swingAngle >= 0 && swingAngle <= 20){
						swingAngle = 21;	
					} else if(swingAngle >= 21 && swingAngle <= 40){
						swingAngle = 41;	
					} else if(swingAngle >= 41 && swingAngle <= 60){
						swingAngle = 61;	
					} else if(swingAngle >= -20 && swingAngle <= 0){
						swingAngle = 0;	
					} else if(swingAngle <= -21 && swingAngle >= -40){
						swingAngle = -1;	
					} else if(swingAngle <= -41 && swingAngle >= -60){
						swingAngle = -21;	
					} 
				}
				
				updateSwingSide();
				advanceSwingFrame();
			}
		}
	}

	/**
	 * Mirror of swingLeft: 0 to 20 becomes -1, 21 to 40 becomes 0, and 41 to 60 becomes 21.
	 * Negative bands move further out, and -41 to -60 subtracts swingStep, so -45 becomes -65 and
	 * crosses the charge threshold. Below -60 nothing changes.
	 */
	private void swingRight() {
		if (state == 10) {
			if(swingAngle >= -60){
				if(swingAngle >= 0 && swingAngle <= 20){
					swingAngle = -1;	
				} else if(swingAngle >= 21 && swingAngle <= 40){
					swingAngle = 0;	
				} else if(swingAngle >= 41 && swingAngle <= 60){
					swingAngle = 21;	
				} else if(swingAngle >= -20 && swingAngle <= 0){
					swingAngle = -21;	
				} else if(swingAngle <= -21 && swingAngle >= -40){
					swingAngle = -41;	
				} else if(swingAngle <= -41 && swingAngle >= -60){
					swingAngle -= swingStep;	
				} 
			}
		
			updateSwingSide();
			advanceSwingFrame();
		}
	} 

	/**
	 * Starts the hit pose with the timer at zero so update's state-4 countdown begins fresh.
	 */
	private void startHit() {
		stateTimer = 0;
		hurtAnim.reset();
		GameFlow.setState(GameConfig.gap);
		setState(4);
	}

	/**
	 * Leaves the slide into state 5; the trail is launched before setState(5) so it starts from
	 * the stored position, because getX switches to the trail afterwards.
	 */
	private void fall(){
		slideAnim.reset();
		deathAnim.reset();
		reviveAnim.reset();
		if (state == 4) {
			groundLimit = GameConfig.boundsRight;
		}
		// Without a revive, the trail uses the full box height and the hudY style; with a revive,
		// half the box height and the menuY style.
		if (reviveReady == false) {
			trail.launch(getX() ,getY() , boxHeight , 90  );
			GameFlow.setState(GameConfig.jumpSpeed);
			trail.setTrailStyle(GameConfig.hudY);
		} else {
			engine.getCollisionRect(slideAnim.getCurrentFrame(), pointsA, 2); 
			trail.launch(getX() , getY() , boxHeight>>1,  90  );
			GameFlow.setState(GameConfig.jumpSpeed);
			trail.setTrailStyle(GameConfig.menuY);
		}
		setState(5);
		// posY is set to the title line, which is the y used once a later state stops reading the
		// trail.
		posY = GameConfig.titleY; 
		landed = true;  
	}

	public final int getPadding() {
		return 0;
	}

	public final boolean isBlinking() {
		return blinking;
	}

	/**
	 * Enabling restarts the tick count so the full 8-tick blink plays.
	 */
	public final void setBlinking(boolean blinking) {
		this.blinking = blinking;
		if (blinking) {
			blinkTick = 0;
		}
	}

	public final int getBoxWidth() {
		return boxWidth;
	}

	public final int getBoxHeight() {
		return boxHeight;
	}

	/**
	 * Returns the body position itself, with no half-box offset; getCenterY does the same with y.
	 */
	public final int getCenterX() {
		return getX();
	}

	public final int getCenterY() {
		return getY();
	}

	public final boolean isRollover() {
		return rollover;
	}

	public final void setRollover(boolean rollover) {
		this.rollover = rollover;
	}

	/**
	 * Rewinds the jump-related animations and launches a trail of height hintY*9/8 (45 for hintY
	 * 40) from the stored position before the state changes. Low gravity enters the attack jump
	 * (state 2), otherwise the normal jump (state 1).
	 */
	private void jump() {
		dropEffect.reset(); 
		hitEffect.reset();
		slideAnim.reset();
		fallAnim.reset();
		jumpAnim.reset();
		attackAnim.reset();
		if(state == 4){
			groundLimit = GameConfig.boundsRight; 
		}
		if (lowGravity) {
			engine.getCollisionRect(slideAnim.getCurrentFrame(), pointsA, 2);
			trail.launch(getX() , getY() , GameConfig.hintY   + (GameConfig.hintY >> 3),      90  );
			trail.setTrailStyle(GameConfig.pauseY);
			// Jumping straight out of a landing restarts the trail and advances the first frame so
			// the new arc starts cleanly.
			if(inAirState){
				inAirState = false;
				trail.reset();
				slideAnim.updateFrame(true);
			}
			setState(2);
		} else { 
			trail.launch(getX() ,getY() , GameConfig.hintY  + (GameConfig.hintY >> 3),  90  );
			trail.setTrailStyle(GameConfig.pauseY);
			if (state == 3 || inAirState) {
				inAirState = false;
				trail.reset();
				jumpAnim.updateFrame(true);
			}
			setState(1);
		}
		landed = true;
	}

	/**
	 * Maps the angle to bands 0 to 5 as ranges of 20 on each side, with 0 in band 0; values beyond
	 * ±60 keep the old band. The return value is always 0.
	 */
	private static int updateSwingSide() {
		if (swingAngle >= 0 && swingAngle <= 20) {
			swingSide = 0;
		} else if (swingAngle >= 21 && swingAngle <= 40) {
			swingSide = 1;
		} else if (swingAngle >= 41 && swingAngle <= 60) {
			swingSide = 2;
		} else if (swingAngle >= -20 && swingAngle < 0) {
			swingSide = 3;
		} else if (swingAngle <= -21 && swingAngle >= -40) {
			swingSide = 4;
		} else if (swingAngle <= -41 && swingAngle >= -60) {
			swingSide = 5;
		}
		return 0;
	}

	/**
	 * Steps the frame through 0 to 5 and wraps, applying it only to the animation of the current
	 * band.
	 */
	private void advanceSwingFrame() {
		if (swingFrame == 5) {
			swingFrame = 0;
		} else {
			swingFrame++;
		}
		switch (swingSide) {
		case 0:
			swingLeftAnim.setCurrentFrame(swingFrame);
			break;
		case 1:
			swingRightAnim.setCurrentFrame(swingFrame);
			break;
		case 2:
			swingLeftRunAnim.setCurrentFrame(swingFrame);
			break;
		case 3:
			swingRightRunAnim.setCurrentFrame(swingFrame);
			break;
		case 4:
			swingLeftFastAnim.setCurrentFrame(swingFrame);
			break;
		case 5:
			swingRightFastAnim.setCurrentFrame(swingFrame);
			break;
		default:
			break;
		}
	}
}
