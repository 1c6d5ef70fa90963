/*
 * Abstract base for an on-screen fighter whose `state` (0 idle, 1 move, 2 attack, 3 and 4 using
 * the death animation pair) and `facing` (0 uses the Left animations, 1 the Right ones) pick the
 * animation in getCurrentAnim. Drawing, distance, collision boxes and knockback all read that
 * animation. Subclasses fill the animation fields in setupAnimations and decide what a hit means
 * in applyDamageResult, which takeDamage calls once per distinct hit id.
 */
package com.garlevel.knighttestgame;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

public abstract class BattleUnit {
	protected GAnim moveAnimRight;
	protected GAnim moveAnimLeft;
	protected GAnim idleAnimRight;
	protected GAnim idleAnimLeft;
	protected GAnim hitAnimRight;
	protected GAnim hitAnimLeft;
	protected GAnim deathAnimRight;
	protected GAnim deathAnimLeft;
	protected GAnim[] attackAnimsRight;
	protected GAnim[] attackAnimsLeft;
	/**
	 * These are drawn in state 2 only for ChallengeSprite, indexed by animIndex, so they match
	 * attack animations 0 and 1.
	 */
	protected GAnim[] shieldEffectsLeft = new GAnim[2];
	protected GAnim[] shieldEffectsRight = new GAnim[2];

	protected GAnim blockEffectRight = new GAnim(GameConfig.tileSet, 2);
	protected GAnim blockEffectLeft = new GAnim(GameConfig.tileSet, 15);
	private int effectLevel;

	private int drawX;

	public static int healthBarWidth = 50;
	public static int healthBarHeight = 5;

	/**
	 * This is the left edge of the sprite when facing 1 and the right edge when facing 0; draw,
	 * setFacing and distanceBetween depend on this.
	 */
	protected int positionX;
	private int positionY;

	protected int facing = 1;
	/**
	 * This is static and shared by every unit, and each constructor overwrites it.
	 */
	public static int screenWidth;

	protected int state = 0;

	protected int animIndex, spriteIndex;

	protected int[] boundsBuffer = new int[4];

	protected GTantra collisionMap;

	private int currentHealth = 0;
	private int maxHealth = 0;

	/**
	 * It starts at -1, so the first hit with any other id is applied.
	 */
	private int lastHitId = -1;

	/**
	 * This is static, and takeDamage uses its value of 10 as the knockback distance in pixels.
	 */
	private static int hitFlashTime;

	protected int spawnDelay;
	private boolean showingEffect;
	private GAnim activeEffect;
	private int effectX;
	private int effectY;
	protected int laneY;
	
	private static Random random = new Random();

	/**
	 * setupAnimations must run before spawnDelay is computed because that reads the death
	 * animations. Subclass field initializers have not run yet when it is called.
	 */
	public BattleUnit(GTantra sheet, int screenWidth, int laneY, int health) {
		this.laneY = laneY;
		BattleUnit.screenWidth = screenWidth;
		currentHealth = health;
		maxHealth = health;
		collisionMap = sheet;
		positionY = GameConfig.screenHeight>>1;
		setupAnimations();
		// For example, 6 death frames give 30, plus the width of deathAnimLeft's current frame.
		spawnDelay = deathAnimRight.getNumberOfFrames() * 5
				+ sheet.getFrameWidth(deathAnimLeft.getCurrentFrame());

		// The shield effects are created after setupAnimations, so they are still null while it
		// runs.
		shieldEffectsLeft[0] = new GAnim(GameConfig.tileSet, 13);
		shieldEffectsLeft[1] = new GAnim(GameConfig.tileSet, 14);
		shieldEffectsRight[0] = new GAnim(GameConfig.tileSet, 0);
		shieldEffectsRight[1] = new GAnim(GameConfig.tileSet, 1);
	}

	public abstract void setupAnimations();

	public final boolean isAttacking() {
		return (state == 2 || state == 3);
	}

	public final int getLastHitId() {
		return lastHitId;
	}

	public final void draw(Graphics g) {
		switch (state) {
		case 0:
			if (facing == 0) {
				idleAnimLeft.renderWithoutTimer(g, positionX, positionY, 0, true);
			} else {
				idleAnimRight.renderWithoutTimer(g, positionX, positionY, 0,
						true);
			}
			break;
		
		case 1:
			if (facing == 0) {
				moveAnimLeft.renderWithoutTimer(g, positionX, positionY, 0, true);
			} else {
				moveAnimRight.renderWithoutTimer(g, positionX, positionY, 0, true);
			}
			break;
		
		case 2:
			if (facing == 0) {
				attackAnimsLeft[animIndex].renderWithoutTimer(g, positionX,
						positionY, 0, false);
			} else {
				attackAnimsRight[animIndex].renderWithoutTimer(g, positionX,
						positionY, 0, false);
			}
			// For animIndex 0 the shield effect appears once the attack is past cycle 1, and for
			// animIndex 1 once it is past cycle 2.
			if (this instanceof ChallengeSprite) {
				if (animIndex == 0) {
					effectLevel = 1;
				} else {
					effectLevel = 2;
				}
				if (facing == 0) {
					if (!shieldEffectsLeft[animIndex].isAnimationOver()
							&& attackAnimsLeft[animIndex].getAnimationCurrentCycle() > effectLevel) {
						shieldEffectsLeft[animIndex].renderWithoutTimer(g,
								positionX, positionY, 0, false);
					}
				} else {
					if (!shieldEffectsRight[animIndex].isAnimationOver()
							&& attackAnimsRight[animIndex].getAnimationCurrentCycle() > effectLevel) {
						shieldEffectsRight[animIndex].renderWithoutTimer(g,
								positionX, positionY, 0, false);
					}
				}
			}
			break;
		case 3:
			if (facing == 0) {
				deathAnimLeft.renderWithoutTimer(g, positionX, positionY, 0, false);
			} else {
				deathAnimRight.renderWithoutTimer(g, positionX, positionY, 0,
						false);
			}
			if (this instanceof ChallengeSprite) {
				if(facing ==0 ){
					if(!blockEffectLeft.isAnimationOver() && deathAnimLeft.getAnimationCurrentCycle()>3){
						blockEffectLeft.render(g, positionX, positionY, 0, false);
					}
				}else{
					if(!blockEffectRight.isAnimationOver() && deathAnimRight.getAnimationCurrentCycle()>3){
						blockEffectRight.render(g, positionX, positionY, 0, false);
					}
				}
			}
			break;
		case 4:
			break;
		}
		// The effect is not drawn while GameScreen's state is 2 or 3, but it is still cleared once
		// its animation is over.
		if (showingEffect) {
			if(GameScreen.getState()!=3 && GameScreen.getState()!=2)
				activeEffect.render(g, effectX, effectY, 0, false);
			if (activeEffect.isAnimationOver()) {
				showingEffect = false;
			}
		}

		
		// When facing 0, positionX is the right edge, so the bar is shifted left by the frame
		// width to line up with the sprite.
		if (facing == 0) {
			drawX = positionX - getCurrentAnim().getCurrentFrameWidth();
		} else {
			drawX = positionX;
		}

		g.setColor(0x995D2E);
		// The bar sits just above the frame's topmost pixel. A 1-pixel outline is drawn around a
		// dark background, then the green fill.
		g.drawRect(drawX - 1, positionY - Math.abs(getCurrentAnim().getCurrentFrameMinimumY())
				- healthBarHeight - 1, healthBarWidth + 1, healthBarHeight + 1);
		g.setColor(0x5D3C20);
		g.fillRect(drawX, positionY - Math.abs(getCurrentAnim().getCurrentFrameMinimumY())
				- healthBarHeight, healthBarWidth, healthBarHeight);
		g.setColor(0x00ff00);
		// The fill scales with health using integer division; for example, 30 of 100 health with
		// width 50 gives 50*30/100 = 15 pixels.
		g.fillRect(drawX, positionY - Math.abs(getCurrentAnim().getCurrentFrameMinimumY())
				- healthBarHeight, healthBarWidth * currentHealth / maxHealth,
				healthBarHeight);
	}

	public final void setState(int state) {
		this.state = state;
	}

	/**
	 * Each term is the unit's right edge (positionX plus width when facing 1, positionX itself
	 * when facing 0). For example, a at 100 facing 1 with width 40 and b at 90 facing 0 give 140 -
	 * 90 = 50.
	 */
	public static int distanceBetween(BattleUnit a, BattleUnit b) {
		return (a.positionX + (a.facing == 1 ? a.getCurrentAnim()
				.getCurrentFrameWidth() : 0))
				- (b.positionX + (b.facing == 1 ? b.getCurrentAnim()
						.getCurrentFrameWidth() : 0));
	}

	public final int getX() {
		return positionX;
	}

	public final int getFacing() {
		return facing;
	}

	/**
	 * The anchor moves to the other edge so the sprite keeps covering the same pixels when it
	 * turns.
	 */
	public final void setFacing(int i) {
		if (facing != i) {
			if (i == 0) {
				positionX += getCurrentAnim().getCurrentFrameWidth();
			} else {
				positionX -= getCurrentAnim().getCurrentFrameWidth();
			}
		}
		facing = i;
	}

	public final int getState() {
		return state;
	}

	public final void showEffect(int x, int y, int w, int h) {
		// The hit effect is centred on the given rectangle; for example, x=10, w=20 gives
		// effectX=20.
		effectX = x + (w >> 1);
		effectY = y + (h >> 1);
		showingEffect = true;
		activeEffect = (facing == 0 ? hitAnimLeft : hitAnimRight);
		activeEffect.reset();
	}

	/**
	 * A repeated idOfHit is ignored, so one attack landing over several frames deals damage once.
	 */
	public final boolean takeDamage(int amount, int idOfHit, boolean fromFront) {
		if (idOfHit != lastHitId) {
			currentHealth -= amount;
			lastHitId = idOfHit;
			hitFlashTime = 10;
			// knock the unit back and keep it inside the screen
			if (fromFront) {
				// A hit from the front pushes toward smaller x regardless of facing. The anchor is
				// then clamped so the whole frame stays on screen; for example, facing 0 with
				// width 40 at x=45 moves to 35 and is clamped to 40.
				positionX -= hitFlashTime;

				if ((positionX < 0 && facing == 1)
						|| (positionX < getCurrentAnim().getCurrentFrameWidth() && facing == 0)) {
					positionX = 0;
					if (facing == 0) {
						positionX = getCurrentAnim().getCurrentFrameWidth();
					}
				}
			} else {
				positionX += hitFlashTime;
				// A hit from behind pushes toward larger x, clamped at screenWidth for the right
				// edge. For example, facing 1 with width 40 on a 240-wide screen is capped at
				// x=200.
				if ((positionX > screenWidth && facing == 0)
						|| (positionX > screenWidth - getCurrentAnim().getCurrentFrameWidth() && facing == 1)) {
					positionX = screenWidth;
					if (facing == 1) {
						positionX = screenWidth - getCurrentAnim().getCurrentFrameWidth();
					}
				}
			}

			return applyDamageResult(amount);
		}
		return false;
	}

	/**
	 * When j > i the result is in [i, j); for example, (3, 7) gives 3 plus a value 0..3.
	 */
	public static int randomInRange(int i, int j) {
		if(j==i){
			return i;
		}
		return i + Math.abs(Math.abs(random.nextInt()) % (j - i));
	}

	public abstract boolean applyDamageResult(int amount);

	/**
	 * This reads collision rect 0 of the current frame into the shared boundsBuffer. When facing 0
	 * the x offset is mirrored (x=10, w=20 becomes -30) before positionX and positionY are added.
	 * getDefenceBox reuses the same array, so a caller must copy the result before calling the
	 * other. Any exception yields null.
	 */
	public final int[] getAttackBox() {
		try{
			if (state == 2) {
				collisionMap.getCollisionRect(getCurrentAnim().getCurrentFrame(), boundsBuffer, 0);
			} else if (state == 3) {
				collisionMap.getCollisionRect(getCurrentAnim().getCurrentFrame(), boundsBuffer, 0);
			} else {
				collisionMap.getCollisionRect(getCurrentAnim().getCurrentFrame(), boundsBuffer, 0);
			}
			if (facing == 0) {
				boundsBuffer[0] = -boundsBuffer[0] - boundsBuffer[2];
			}
			boundsBuffer[0] = boundsBuffer[0] + positionX;
			boundsBuffer[1] = boundsBuffer[1] + positionY;
			return boundsBuffer;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * This uses collision rect 2, and returns null unless state is 2 or 3. Like getAttackBox, it
	 * returns boundsBuffer itself.
	 */
	public final int[] getDefenceBox() {
		if (state == 2) {
			collisionMap.getCollisionRect(getCurrentAnim().getCurrentFrame(), boundsBuffer, 2);
		} else if (state == 3) {
			collisionMap.getCollisionRect(getCurrentAnim().getCurrentFrame(), boundsBuffer, 2);
		} else {
			return null;
		}
		if (facing == 0) {
			boundsBuffer[0] = -boundsBuffer[0] - boundsBuffer[2];
		}
		boundsBuffer[0] = boundsBuffer[0] + positionX;
		boundsBuffer[1] = boundsBuffer[1] + positionY;
		return boundsBuffer;
	}

	public final int getFrameWidth() {
		return getCurrentAnim().getCurrentFrameWidth();
	}

	/**
	 * Any state outside 0 to 4 yields null.
	 */
	public final GAnim getCurrentAnim() {
		switch (state) {
		case 0:
			return facing == 0 ? idleAnimLeft : idleAnimRight;
		case 1:
			return facing == 0 ? moveAnimLeft : moveAnimRight;
		case 2:
			return facing == 0 ? attackAnimsLeft[animIndex]
					: attackAnimsRight[animIndex];
		case 3:
		case 4:
			return facing == 0 ? deathAnimLeft : deathAnimRight;
		}
		return null;
	}

}
