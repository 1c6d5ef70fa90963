/*
 * Player-controlled fighter. Key and touch input switch it between a short run, a random sword
 * attack and a jump attack, and input is ignored until an attack ends. Each update moves the hero
 * within the screen and, while an attack is active past its first cycle, sends the sword rectangle
 * with the swing's id to FightSystem.heroAttacked. Health is tracked twice: once in heroHelth for
 * death checks and once in the inherited health fields used by the bar.
 */
package com.pririvan.arjunprince;

import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GTantra;
import com.garlevel.util.Util;

public class FighterHero extends FighterCharactor {

	/**
	 * Static, so attack ids keep rising across every hero instance. Each swing gets a new id, and
	 * targets use it to take damage only once per swing.
	 */
	private static int attackIdGenerator;

	public int generateAttackId() {
		return attackIdGenerator++;
	}
	
	private int currentHitId;

	FightSystem system;
	
	private int heroHelth;
	private int heroDamage;

	public FighterHero(GTantra tantra, int screenWidth,FightSystem system, int heroHelth, int heroDamage) {
		super(tantra, screenWidth, 0, heroHelth, heroDamage);
		this.system =system;
		this.heroHelth = heroHelth;
		this.heroDamage = heroDamage;
	}
	
	public int getHeroHelth() {
		return heroHelth;
	}

	/**
	 * Called from the superclass constructor, so system, heroHelth and heroDamage are not yet set
	 * here. The numbers pick animations from the tantra.
	 */
	public void init() {

		attackRight = new GAnim[TOTAL_ATTACK_TYPES];
		attackLeft = new GAnim[TOTAL_ATTACK_TYPES];

		runRight = new GAnim(tantra, 0);
		runLeft = new GAnim(tantra, 20);

		attackRight[0] = new GAnim(tantra, 16);
		attackRight[1] = new GAnim(tantra, 17);

		attackLeft[0] = new GAnim(tantra, 21);
		attackLeft[1] = new GAnim(tantra, 22);

		standLeft = new GAnim(tantra, 25);
		standRight = new GAnim(tantra, 24);

		heroX = Constant.HERO_X_POS;

		jumpAttackRight = new GAnim(tantra, 18);
		jumpAttackLeft = new GAnim(tantra, 23);
		bloodRight = new GAnim(Constant.effectsTantra, 3);
		bloodLeft = new GAnim(Constant.effectsTantra, 8);


	}

	public void keyPressed(int gameKey) {

		if (isHitting()) {
			return;
		}

		// Checks run in order: up, left, right, fire. Only the first matching key acts.
		if (Util.isUpPressed(gameKey)) {
			setState(STATE_JUMP_HIT);
			jumpAttackLeft.reset();
			jumpAttackRight.reset();
			leftAttack_Jump_Effect.reset();
			rightAttack_Jump_Effect.reset();
			movedSoFar = 0;
		} else if (Util.isLeftPressed(gameKey)) {
			// A press toward the current facing starts a run. A press the other way only turns the
			// hero, moving x by one frame width.
			if (getDirection() == LEFT_DIRECTION) {
				movedSoFar = 0;
				setState(STATE_RUNNING);
			}

			setDirection(LEFT_DIRECTION);
		} else if (Util.isRightPressed(gameKey)) {
			if (getDirection() == RIGHT_DIRECTION) {
				movedSoFar = 0;
				setState(STATE_RUNNING);
			}
			setDirection(RIGHT_DIRECTION);
		} else if (Util.isFirePressed(gameKey)) {

			// Picks attack 0 or 1 and resets both facings and both effects, so a later turn shows
			// the same frame.
			hittingAnimId = getRandomNumber(0, 2);
			attackRight[hittingAnimId].reset();
			attackLeft[hittingAnimId].reset();
			leftAttackEffect[hittingAnimId].reset();
			rightAttackEffect[hittingAnimId].reset();
			setState(STATE_HITTING);
			// The new id makes every villain accept this swing as fresh damage.
			currentHitId = generateAttackId();
		}

	}

	public void pointerPress(int x, int y) {
		if (isHitting()) {
			return;
		}
		// left
		if (Util.isInRect(
				Constant.JUMP_IMG_X - (Constant.IMG_BACK.getImage().getWidth() >> 1),
				Constant.SLIDE_JUMP_IMG_Y - (Constant.IMG_AHEAD.getImage().getHeight() >> 1),
				Constant.IMG_BACK.getImage().getWidth() << 1,
				Constant.IMG_BACK.getImage().getHeight() << 1,
				x, y)) {
			if (getDirection() == LEFT_DIRECTION) {
				movedSoFar = 0;
				setState(STATE_RUNNING);
			}
			setDirection(LEFT_DIRECTION);
			return;
		}
		// right
		if (Util.isInRect(
				Constant.JUMP_IMG_X
						+ (Constant.IMG_BACK.getImage().getWidth() << 1)
						- (Constant.IMG_AHEAD.getImage().getWidth() >> 1),
				Constant.SLIDE_JUMP_IMG_Y - (Constant.IMG_AHEAD.getImage().getHeight() >> 1),
				Constant.IMG_BACK.getImage().getWidth() << 1,
				Constant.IMG_BACK.getImage().getHeight() << 1, x, y)) {
			if (getDirection() == RIGHT_DIRECTION) {
				movedSoFar = 0;
				setState(STATE_RUNNING);
			}
			setDirection(RIGHT_DIRECTION);
			return;
		}
		// fire
		if (Util.isInRect(
				Constant.SLIDE_IMG_X - (Constant.IMG_SWORD.getImage().getWidth() >> 1),
				Constant.SLIDE_JUMP_IMG_Y - (Constant.IMG_SWORD.getImage().getHeight() >> 1),
				Constant.IMG_SWORD.getImage().getWidth() << 1,
				(Constant.IMG_SWORD.getImage().getHeight() << 1)
						- (Constant.IMG_SWORD.getImage().getHeight() >> 2),
				x, y)) {
			hittingAnimId = getRandomNumber(0, 2);
			attackRight[hittingAnimId].reset();
			attackLeft[hittingAnimId].reset();
			leftAttackEffect[hittingAnimId].reset();
			rightAttackEffect[hittingAnimId].reset();

			setState(STATE_HITTING);
			currentHitId = generateAttackId();
			return;
		}
		// jump
		int jumpY = (Constant.SCREEN_HEIGHT >> 2)
				- (Constant.IMG_JUMP.getImage().getHeight() >> 1);
		if (Util.isInRect(0, jumpY,
				Constant.IMG_BACK.getImage().getWidth() << 1,
				Constant.IMG_BACK.getImage().getHeight() << 1, x, y)) {
			setState(STATE_JUMP_HIT);
			jumpAttackLeft.reset();
			jumpAttackRight.reset();
			leftAttack_Jump_Effect.reset();
			rightAttack_Jump_Effect.reset();
			movedSoFar = 0;
		}
	}

	public void update() {

		if (isHitting()) {

			// Cycle 0 is skipped, so the sword only hits from the second cycle of the animation
			// onward.
			if (getCurrentGAnim().getAnimationCurrentCycle() != 0) {

				collisionRect = getCurrentSwordCollsionRect();

				// Sent on every frame of the attack with the same currentHitId. The id check in
				// attackOccured keeps the damage to once per villain.
				system.heroAttacked(collisionRect[0], collisionRect[1], collisionRect[2], collisionRect[3], currentHitId, getHeroDamage());
			}

		}

		switch (state) {
		case STATE_RUNNING:
			if (direction == LEFT_DIRECTION) {
				// A left-facing x is the right edge, so the limit is one frame width, not zero.
				heroX -= HERO_SPEED;
				if (heroX - (getCurrentGAnim()).getCurrentFrameWidth() < 0) {
					heroX = (getCurrentGAnim()).getCurrentFrameWidth();
					movedSoFar = 0;
					setState(STATE_STANDING);
					return;
				}
			} else {
				heroX += HERO_SPEED;
				if (heroX + (getCurrentGAnim()).getCurrentFrameWidth() > SCREEN_WIDTH) {
					heroX = SCREEN_WIDTH - (getCurrentGAnim()).getCurrentFrameWidth();
					movedSoFar = 0;
					setState(STATE_STANDING);
					return;
				}
			}
			// A run covers 25 pixels, which is 5 updates at 5 pixels each, unless a screen edge
			// stops it sooner.
			movedSoFar += HERO_SPEED;
			if (movedSoFar >= HERO_MOVEMENT_RANGE) {
				movedSoFar = 0;
				setState(STATE_STANDING);
			}
			break;
		case STATE_HITTING:
			if (direction == LEFT_DIRECTION) {
				if (attackLeft[hittingAnimId].isAnimationOver()) {
					setState(STATE_STANDING);
				}
			} else {
				if (attackRight[hittingAnimId].isAnimationOver()) {
					setState(STATE_STANDING);
				}
			}
			break;
		case STATE_JUMP_HIT:
			boolean over = false;
			if (direction == LEFT_DIRECTION) {
				over = jumpAttackLeft.isAnimationOver();
				// A jump attack keeps moving 5 pixels per update, clamped at the edges, until its
				// animation ends.
				heroX -= HERO_SPEED;
				if (heroX - (getCurrentGAnim()).getCurrentFrameWidth() < 0) {
					heroX = (getCurrentGAnim()).getCurrentFrameWidth();
				}
			} else {
				over = jumpAttackRight.isAnimationOver();
				heroX += HERO_SPEED;
				if (heroX + (getCurrentGAnim()).getCurrentFrameWidth() > SCREEN_WIDTH) {
					heroX = SCREEN_WIDTH - (getCurrentGAnim()).getCurrentFrameWidth();
				}
			}
			movedSoFar += HERO_SPEED;
			
			if (over) {
				movedSoFar = 0;
				setState(STATE_STANDING);
			}
			break;
		}

	}

	public boolean gotAttacked(int damage) {
		// Only this field decides death. The inherited current health was already reduced in
		// attackOccured and only feeds the bar.
		setHeroHelth(this.heroHelth - damage);
		
		return getHeroHelth() <=0;
		
	}

	public  int getHeroX(){
		return heroX;
	}

	public void setHeroHelth(int heroHelth) {
		this.heroHelth = heroHelth;
	}

	public int getHeroDamage() {
		return heroDamage;
	}

	public void setHeroDamage(int heroDamage) {
		this.heroDamage = heroDamage;
	}
	
}
