package com.garlevel.knighttestgame;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import sprite.SequencePlayer;
import sprite.SpriteSheet;

public abstract class BattleUnit {
	protected SequencePlayer moveAnimRight;
	protected SequencePlayer moveAnimLeft;
	protected SequencePlayer idleAnimRight;
	protected SequencePlayer idleAnimLeft;
	protected SequencePlayer hitAnimRight;
	protected SequencePlayer hitAnimLeft;
	protected SequencePlayer deathAnimRight;
	protected SequencePlayer deathAnimLeft;
	protected SequencePlayer[] attackAnimsRight;
	protected SequencePlayer[] attackAnimsLeft;
	protected SequencePlayer[] shieldEffectsLeft = new SequencePlayer[2];
	protected SequencePlayer[] shieldEffectsRight = new SequencePlayer[2];

	protected SequencePlayer blockEffectRight = new SequencePlayer(GameConfig.tileSet, 2);
	protected SequencePlayer blockEffectLeft = new SequencePlayer(GameConfig.tileSet, 15);
	private int effectLevel;

	private int drawX;

	public static int healthBarWidth = 50;
	public static int healthBarHeight = 5;

	protected int positionX;
	private int positionY;

	protected int facing = 1;
	public static int screenWidth;

	protected int state = 0;

	protected int animIndex, spriteIndex;

	protected int[] boundsBuffer = new int[4];

	protected SpriteSheet collisionMap;

	private int currentHealth = 0;
	private int maxHealth = 0;

	private int lastHitId = -1;

	private static int hitFlashTime;

	protected int spawnDelay;
	private boolean showingEffect;
	private SequencePlayer activeEffect;
	private int effectX;
	private int effectY;
	protected int laneY;
	
	private static Random random = new Random();

	public BattleUnit(SpriteSheet sheet, int screenWidth, int laneY, int health) {
		this.laneY = laneY;
		BattleUnit.screenWidth = screenWidth;
		currentHealth = health;
		maxHealth = health;
		collisionMap = sheet;
		positionY = GameConfig.screenHeight>>1;
		setupAnimations();
		spawnDelay = deathAnimRight.getFrameCount() * 5
				+ sheet.getFrameWidth(deathAnimLeft.getImageIndex());

		shieldEffectsLeft[0] = new SequencePlayer(GameConfig.tileSet, 13);
		shieldEffectsLeft[1] = new SequencePlayer(GameConfig.tileSet, 14);
		shieldEffectsRight[0] = new SequencePlayer(GameConfig.tileSet, 0);
		shieldEffectsRight[1] = new SequencePlayer(GameConfig.tileSet, 1);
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
				idleAnimLeft.paintAndAdvance(g, positionX, positionY, 0, true);
			} else {
				idleAnimRight.paintAndAdvance(g, positionX, positionY, 0,
						true);
			}
			break;
		
		case 1:
			if (facing == 0) {
				moveAnimLeft.paintAndAdvance(g, positionX, positionY, 0, true);
			} else {
				moveAnimRight.paintAndAdvance(g, positionX, positionY, 0, true);
			}
			break;
		
		case 2:
			if (facing == 0) {
				attackAnimsLeft[animIndex].paintAndAdvance(g, positionX,
						positionY, 0, false);
			} else {
				attackAnimsRight[animIndex].paintAndAdvance(g, positionX,
						positionY, 0, false);
			}
			if (this instanceof ChallengeSprite) {
				if (animIndex == 0) {
					effectLevel = 1;
				} else {
					effectLevel = 2;
				}
				if (facing == 0) {
					if (!shieldEffectsLeft[animIndex].isFinished()
							&& attackAnimsLeft[animIndex].getFrame() > effectLevel) {
						shieldEffectsLeft[animIndex].paintAndAdvance(g,
								positionX, positionY, 0, false);
					}
				} else {
					if (!shieldEffectsRight[animIndex].isFinished()
							&& attackAnimsRight[animIndex].getFrame() > effectLevel) {
						shieldEffectsRight[animIndex].paintAndAdvance(g,
								positionX, positionY, 0, false);
					}
				}
			}
			break;
		case 3:
			if (facing == 0) {
				deathAnimLeft.paintAndAdvance(g, positionX, positionY, 0, false);
			} else {
				deathAnimRight.paintAndAdvance(g, positionX, positionY, 0,
						false);
			}
			if (this instanceof ChallengeSprite) {
				if(facing ==0 ){
					if(!blockEffectLeft.isFinished() && deathAnimLeft.getFrame()>3){
						blockEffectLeft.paintAndAdvanceDelayed(g, positionX, positionY, 0, false);
					}
				}else{
					if(!blockEffectRight.isFinished() && deathAnimRight.getFrame()>3){
						blockEffectRight.paintAndAdvanceDelayed(g, positionX, positionY, 0, false);
					}
				}
			}
			break;
		case 4:
			break;
		}
		if (showingEffect) {
			if(GameScreen.getState()!=3 && GameScreen.getState()!=2)
				activeEffect.paintAndAdvanceDelayed(g, effectX, effectY, 0, false);
			if (activeEffect.isFinished()) {
				showingEffect = false;
			}
		}

		
		if (facing == 0) {
			drawX = positionX - getCurrentAnim().getFrameWidth();
		} else {
			drawX = positionX;
		}

		g.setColor(0x995D2E);
		g.drawRect(drawX - 1, positionY - Math.abs(getCurrentAnim().getOffsetY())
				- healthBarHeight - 1, healthBarWidth + 1, healthBarHeight + 1);
		g.setColor(0x5D3C20);
		g.fillRect(drawX, positionY - Math.abs(getCurrentAnim().getOffsetY())
				- healthBarHeight, healthBarWidth, healthBarHeight);
		g.setColor(0x00ff00);
		g.fillRect(drawX, positionY - Math.abs(getCurrentAnim().getOffsetY())
				- healthBarHeight, healthBarWidth * currentHealth / maxHealth,
				healthBarHeight);
	}

	public final void setState(int state) {
		this.state = state;
	}

	public static int distanceBetween(BattleUnit a, BattleUnit b) {
		return (a.positionX + (a.facing == 1 ? a.getCurrentAnim()
				.getFrameWidth() : 0))
				- (b.positionX + (b.facing == 1 ? b.getCurrentAnim()
						.getFrameWidth() : 0));
	}

	public final int getX() {
		return positionX;
	}

	public final int getFacing() {
		return facing;
	}

	public final void setFacing(int i) {
		if (facing != i) {
			if (i == 0) {
				positionX += getCurrentAnim().getFrameWidth();
			} else {
				positionX -= getCurrentAnim().getFrameWidth();
			}
		}
		facing = i;
	}

	public final int getState() {
		return state;
	}

	public final void showEffect(int x, int y, int w, int h) {
		effectX = x + (w >> 1);
		effectY = y + (h >> 1);
		showingEffect = true;
		activeEffect = (facing == 0 ? hitAnimLeft : hitAnimRight);
		activeEffect.reset();
	}

	public final boolean takeDamage(int amount, int idOfHit, boolean fromFront) {
		if (idOfHit != lastHitId) {
			currentHealth -= amount;
			lastHitId = idOfHit;
			hitFlashTime = 10;
			// knock the unit back and keep it inside the screen
			if (fromFront) {
				positionX -= hitFlashTime;

				if ((positionX < 0 && facing == 1)
						|| (positionX < getCurrentAnim().getFrameWidth() && facing == 0)) {
					positionX = 0;
					if (facing == 0) {
						positionX = getCurrentAnim().getFrameWidth();
					}
				}
			} else {
				positionX += hitFlashTime;
				if ((positionX > screenWidth && facing == 0)
						|| (positionX > screenWidth - getCurrentAnim().getFrameWidth() && facing == 1)) {
					positionX = screenWidth;
					if (facing == 1) {
						positionX = screenWidth - getCurrentAnim().getFrameWidth();
					}
				}
			}

			return applyDamageResult(amount);
		}
		return false;
	}

	public static int randomInRange(int i, int j) {
		if(j==i){
			return i;
		}
		return i + Math.abs(Math.abs(random.nextInt()) % (j - i));
	}

	public abstract boolean applyDamageResult(int amount);

	public final int[] getAttackBox() {
		try{
			if (state == 2) {
				collisionMap.getAnchor(getCurrentAnim().getImageIndex(), boundsBuffer, 0);
			} else if (state == 3) {
				collisionMap.getAnchor(getCurrentAnim().getImageIndex(), boundsBuffer, 0);
			} else {
				collisionMap.getAnchor(getCurrentAnim().getImageIndex(), boundsBuffer, 0);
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
	
	public final int[] getDefenceBox() {
		if (state == 2) {
			collisionMap.getAnchor(getCurrentAnim().getImageIndex(), boundsBuffer, 2);
		} else if (state == 3) {
			collisionMap.getAnchor(getCurrentAnim().getImageIndex(), boundsBuffer, 2);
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
		return getCurrentAnim().getFrameWidth();
	}

	public final SequencePlayer getCurrentAnim() {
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
