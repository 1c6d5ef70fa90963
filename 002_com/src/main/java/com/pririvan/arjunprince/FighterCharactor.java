/*
 * Base class for hero and villain fighters. It holds position, facing, a four-state machine
 * (standing, running, hitting, jump hit) and the animation for each state and facing, which
 * subclasses create in init. Painting, frame-size queries and collision rectangles all go through
 * getCurrentGAnim, so state and direction decide which frame is used. Incoming hits go through
 * attackOccured, which filters repeated attack ids, pushes the fighter back within the screen, and
 * then asks the subclass's gotAttacked whether the fighter died. x is the left edge when facing
 * right and the right edge when facing left, because left-facing frames are mirrored around it.
 */
package com.pririvan.arjunprince;

import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public abstract class FighterCharactor {

	protected GAnim runRight, runLeft;

	protected GAnim standRight, standLeft;
	protected GAnim bloodRight, bloodLeft;
	protected GAnim jumpAttackRight;
	protected GAnim jumpAttackLeft;
	protected GAnim[] attackRight;
	protected GAnim[] attackLeft;
	/**
	 * These four effect slots are filled in the constructor and are only drawn when this is a
	 * FighterHero.
	 */
	protected GAnim[] leftAttackEffect= new GAnim[2];
	protected GAnim[] rightAttackEffect = new GAnim[2];
	protected GAnim rightAttack_Jump_Effect = new GAnim(Constant.effectsTantra, 2);
	protected GAnim leftAttack_Jump_Effect = new GAnim(Constant.effectsTantra, 15);
	private int healthbarX;

	protected static final int TOTAL_ATTACK_TYPES = 2;

	/**
	 * Static, so every fighter's bar is 50 pixels wide. Changing it affects every fighter.
	 */
	public static int healthBar = 50;

	public static int healthBarHeight = 5;
	protected int heroX, heroY;

	protected static final int LEFT_DIRECTION = 0;
	protected static final int RIGHT_DIRECTION = 1;

	protected int direction = RIGHT_DIRECTION;

	/**
	 * Static and overwritten by each fighter's constructor, so all fighters share the width of the
	 * last one created.
	 */
	public static int SCREEN_WIDTH;

	public static final int STATE_STANDING = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_HITTING = 2;
	public static final int STATE_JUMP_HIT = 3;

	protected int state = STATE_STANDING;
	protected int hittingAnimId;
	protected int movedSoFar;
	/**
	 * This one array is refilled by both collision-rectangle methods and returned to callers.
	 * Callers must copy or use the values before the next call.
	 */
	protected int[] collisionRect = new int[4];

	protected GTantra tantra;
	/**
	 * The current health drives the green part of the health bar. characterHealth is its divisor,
	 * so it must be nonzero.
	 */
	int characterCurrHealth = 0;
	int characterHealth = 0;
	
	/**
	 * -1 lets the first attack, which has id 0 or higher, always count.
	 */
	private int lastAttackId = -1;
	

	public boolean isHitting() {
		return state == STATE_HITTING || state == STATE_JUMP_HIT;
	}

	public void setLastAttackId(int lastAttackId) {
		this.lastAttackId = lastAttackId;
	}
	
	public int getLastAttackId() {
		return lastAttackId;
	}

	private static int ATTACK_PUSH_WIDTH;

	public FighterCharactor(GTantra tantra, int screenWidth) {
		this(tantra, screenWidth, 0, 0, 0);
	}

	/**
	 * init runs here, before a subclass constructor body assigns its own fields, so init may only
	 * use tantra and inherited fields. It must create the jump animations, because
	 * COMBO_ATTACK_RANGE reads them right after.
	 */
	public FighterCharactor(GTantra tantra, int screenWidth, int charactorType, int health, int damage) {
		this.charactorType = charactorType;
		SCREEN_WIDTH = screenWidth;
		characterCurrHealth = health;
		characterHealth = health;
		this.tantra = tantra;
		// Shifting right by 1 halves the screen height, so fighters stand at the vertical middle.
		heroY = Constant.SCREEN_HEIGHT >> 1;
		init();

		COMBO_ATTACK_RANGE = jumpAttackRight.getNumberOfFrames() * 5 + tantra.getFrameWidth(jumpAttackLeft.getCurrentFrame());

		leftAttackEffect[0] = new GAnim(Constant.effectsTantra, 13);
		leftAttackEffect[1] = new GAnim(Constant.effectsTantra, 14);
		rightAttackEffect[0] = new GAnim(Constant.effectsTantra, 0);
		rightAttackEffect[1] = new GAnim(Constant.effectsTantra, 1);
		
	}

	protected int COMBO_ATTACK_RANGE;

	public abstract void init();

	private boolean paintBlood;
	private GAnim bloodAnim;

	protected static final int HERO_SPEED = 5;
	protected static final int HERO_MOVEMENT_RANGE = 25;
	protected static int GROUND_Y = 180;

	int cycle;

	public void paint(Graphics g) {
		switch (state) {
		case STATE_STANDING:
			if (direction == LEFT_DIRECTION) {
				standLeft.renderWithoutTimer(g, heroX, heroY, 0, true);
			} else {
				standRight.renderWithoutTimer(g, heroX, heroY, 0, true);
			}
			break;
		case STATE_RUNNING:
			if (direction == LEFT_DIRECTION) {
				runLeft.renderWithoutTimer(g, heroX, heroY, 0, true);
			} else {
				runRight.renderWithoutTimer(g, heroX, heroY, 0, true);
			}
			break;
		case STATE_HITTING:
			if (direction == LEFT_DIRECTION) {
				attackLeft[hittingAnimId].renderWithoutTimer(g, heroX, heroY, 0, false);
			} else {
				attackRight[hittingAnimId].renderWithoutTimer(g, heroX, heroY, 0, false);
			}
			// On the hero, the slash effect waits until the attack animation has passed cycle 1
			// for attack 0, or cycle 2 for attack 1.
			if(this instanceof FighterHero){
				if(hittingAnimId == 0){
					cycle=1;
				}else{
					cycle=2;
				}
			if(direction == LEFT_DIRECTION){
				if(!leftAttackEffect[hittingAnimId].isAnimationOver() && attackLeft[hittingAnimId].getAnimationCurrentCycle()>cycle)
				 leftAttackEffect[hittingAnimId].renderWithoutTimer(g, heroX, heroY, 0, false);
			}else{
				if(!rightAttackEffect[hittingAnimId].isAnimationOver() && attackRight[hittingAnimId].getAnimationCurrentCycle()>cycle)
				 rightAttackEffect[hittingAnimId].renderWithoutTimer(g, heroX, heroY, 0, false);
			}
			}
			break;
		case STATE_JUMP_HIT:
			if (direction == LEFT_DIRECTION) {
				jumpAttackLeft.renderWithoutTimer(g, heroX, heroY, 0, false);
			} else {
				jumpAttackRight.renderWithoutTimer(g, heroX, heroY, 0, false);
			}
			if(this instanceof FighterHero){
				if(direction == LEFT_DIRECTION){
					// The jump effect starts after cycle 3 of the jump attack. It uses render
					// rather than renderWithoutTimer, so it advances on its own timer.
					if(!leftAttack_Jump_Effect.isAnimationOver() && jumpAttackLeft.getAnimationCurrentCycle()>3)
					 leftAttack_Jump_Effect.render(g, heroX, heroY, 0, false);
				}else{
					if(!rightAttack_Jump_Effect.isAnimationOver() && jumpAttackRight.getAnimationCurrentCycle()>3)
					 rightAttack_Jump_Effect.render(g, heroX, heroY, 0, false);
				}
			}
		default:
			break;
		}

		// The blood is hidden during game over and game won, but its end is still checked so the
		// flag clears.
		if (paintBlood) {
			if(KnightTestEngine.getInstance().getInGameStatus()!=Constant.STATE_GAME_OVER && KnightTestEngine.getInstance().getInGameStatus()!=Constant.STATE_GAME_WON)
			bloodAnim.render(g, bloodX, bloodY, 0, false);
			if (bloodAnim.isAnimationOver()) {
				paintBlood = false;
			}
		}

		// A left-facing x is the sprite's right edge, so the bar starts one frame width further
		// left to line up with the sprite.
		if (direction == 0) {
			healthbarX = getX() - getCurrentGAnim().getCurrentFrameWidth();
		} else {
			healthbarX = getX();
		}

		g.setColor(0x995D2E);
		// The bar sits just above the frame's top, found from the absolute minimum y of the
		// current frame.
		g.drawRect(healthbarX - 1, getY() - Math.abs(getCurrentGAnim().getCurrentFrameMinimumY()) - healthBarHeight - 1,
				healthBar + 1, healthBarHeight + 1);

		g.setColor(0x5D3C20);
		g.fillRect(healthbarX, getY() - Math.abs(getCurrentGAnim().getCurrentFrameMinimumY()) - healthBarHeight, healthBar,
				healthBarHeight);

		g.setColor(0x00FF00);
		// Multiplying before dividing keeps integer precision. With 30 of 60 health, the green
		// part is 50 * 30 / 60 = 25 pixels.
		g.fillRect(healthbarX, getY() - Math.abs(getCurrentGAnim().getCurrentFrameMinimumY()) - healthBarHeight, healthBar
				* characterCurrHealth / characterHealth, healthBarHeight);
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Right-facing fighters add their frame width, which turns both x values into right edges. The
	 * result is positive when the first fighter is further right.
	 */
	public static int getDistance(FighterCharactor charactor1, FighterCharactor charactor2) {
		int x1 = charactor1.getX();
		if (charactor1.getDirection() == RIGHT_DIRECTION) {
			x1 += charactor1.getCurrentFrameWidth();
		}

		int x2 = charactor2.getX();
		if (charactor2.getDirection() == RIGHT_DIRECTION) {
			x2 += charactor2.getCurrentFrameWidth();
		}

		return x1 - x2;
	}

	public int getX() {
		return heroX;
	}

	public int getY() {
		return heroY;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * When facing flips, x moves by the frame width so the mirrored sprite stays in place. For
	 * example, turning left at x 100 with width 40 gives x 140.
	 */
	public void setDirection(int direction) {
		if (this.direction != direction) {
			if (direction == LEFT_DIRECTION) {
				heroX += getCurrentGAnim().getCurrentFrameWidth();
			} else {
				heroX -= getCurrentGAnim().getCurrentFrameWidth();
			}
		}
		this.direction = direction;
	}

	public int getState() {
		return state;
	}

	int bloodX;
	int bloodY;

	/**
	 * The blood is centred on the overlap. An overlap at (120, 80, 10, 20) puts it at (125, 90).
	 * The animation restarts on each call.
	 */
	public void successfullyHitted(int intersectionx, int intersectiony, int intersectionW, int intersectionH) {
		bloodX = (intersectionx + (intersectionW >> 1));
		bloodY = intersectiony + (intersectionH >> 1);
		paintBlood = true;

		if (getDirection() == LEFT_DIRECTION) {
			bloodAnim = bloodLeft;
		} else {
			bloodAnim = bloodRight;
		}
		bloodAnim.reset();
	}

	public abstract void update();

	/**
	 * A repeated id returns false with no damage or push. The push is 10 pixels and is clamped so
	 * the sprite stays on screen. For example, facing left with width 40 at x 45, a left push
	 * gives 35, which is clamped to 40.
	 */
	public final boolean attackOccured(int damage, int id, boolean pushLeft) {
		if (id != this.lastAttackId) {
			characterCurrHealth -= damage;
			this.lastAttackId = id;
			ATTACK_PUSH_WIDTH = 10;
			if (pushLeft) {
				heroX -= ATTACK_PUSH_WIDTH;
				if (heroX < 0 && getDirection() == RIGHT_DIRECTION
						|| heroX < getCurrentFrameWidth() && getDirection() == LEFT_DIRECTION) {
					heroX = 0;
					if (getDirection() == LEFT_DIRECTION) {
						heroX = getCurrentFrameWidth();
					}
				}
			} else {
				heroX += ATTACK_PUSH_WIDTH;
				if (heroX > SCREEN_WIDTH && getDirection() == LEFT_DIRECTION
						|| heroX > SCREEN_WIDTH - getCurrentFrameWidth() && getDirection() == RIGHT_DIRECTION) {
					heroX = SCREEN_WIDTH;
					if (getDirection() == RIGHT_DIRECTION) {
						heroX = SCREEN_WIDTH - getCurrentFrameWidth();
					}
				}
			}

			// Whether the fighter died is decided by the subclass. The base class reports it
			// unchanged.
			return gotAttacked(damage);
		}
		return false;
	}

	public abstract boolean gotAttacked(int damage);

	public static boolean isInRect(int xPos, int yPos, int width, int height, int x, int y) {
		if (x >= xPos && x <= xPos + width && y >= yPos && y <= yPos + height) {
			return true;
		}
		return false;
	}

	public static Random random = new Random();

	/**
	 * max is exclusive: the result is min plus the remainder modulo (max - min). (0, 2) yields 0
	 * or 1, matching the two attack slots. Equal bounds return min.
	 */
	public static int getRandomNumber(int min, int max) {

		if (max == min)
			return min;

		int randomNum = Math.abs(random.nextInt());

		return min + Math.abs(randomNum % (max - min));
	}

	protected int charactorType;

	/**
	 * Collision box 0 is the body. A left-facing box is mirrored, so an offset of 5 and width 20
	 * become -25 before x is added.
	 */
	public int[] getCurrentBodyCollisionRect() {
		try {
			if (state == STATE_HITTING) {
				tantra.getCollisionRect(getCurrentGAnim().getCurrentFrame(), collisionRect, 0);
			} else if (state == STATE_JUMP_HIT) {
				tantra.getCollisionRect(getCurrentGAnim().getCurrentFrame(), collisionRect, 0);
			} else {
				tantra.getCollisionRect(getCurrentGAnim().getCurrentFrame(), collisionRect, 0);
			}

			if (direction == LEFT_DIRECTION) {
				collisionRect[0] = -collisionRect[0] - collisionRect[2];
			}

			collisionRect[0] = collisionRect[0] + getX();
			collisionRect[1] = collisionRect[1] + getY();
			return collisionRect;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null is returned only after an exception while reading the frame's rectangle.
		return null;
	}

	/**
	 * Box 2 is the sword. This returns null unless the fighter is hitting or jump hitting.
	 */
	public int[] getCurrentSwordCollsionRect() {

		if (state == STATE_HITTING) {
			tantra.getCollisionRect(getCurrentGAnim().getCurrentFrame(), collisionRect, 2);
		} else if (state == STATE_JUMP_HIT) {
			tantra.getCollisionRect(getCurrentGAnim().getCurrentFrame(), collisionRect, 2);
		} else {
			return null;
		}

		if (direction == LEFT_DIRECTION) {
			collisionRect[0] = -collisionRect[0] - collisionRect[2];
		}

		collisionRect[0] = collisionRect[0] + getX();
		collisionRect[1] = collisionRect[1] + getY();
		return collisionRect;
	}

	public int getCurrentFrameWidth() {
		return getCurrentGAnim().getCurrentFrameWidth();
	}

	public int getCurrentFrameHeight() {
		return getCurrentGAnim().getCurrentFrameHeight();
	}

	/**
	 * Returns null for any state outside the four known ones, so painting or size queries would
	 * then fail.
	 */
	public GAnim getCurrentGAnim() {
		switch (state) {
		case STATE_STANDING:
			if (direction == LEFT_DIRECTION) {
				return standLeft;
			} else {
				return standRight;
			}
		case STATE_RUNNING:
			if (direction == LEFT_DIRECTION) {
				return runLeft;
			} else {
				return runRight;
			}
		case STATE_HITTING:
			if (direction == LEFT_DIRECTION) {
				return attackLeft[hittingAnimId];
			} else {
				return attackRight[hittingAnimId];
			}
		case STATE_JUMP_HIT:
			if (direction == LEFT_DIRECTION) {
				return jumpAttackLeft;
			} else {
				return jumpAttackRight;
			}
		default:
			return null;
		}
	}
}
