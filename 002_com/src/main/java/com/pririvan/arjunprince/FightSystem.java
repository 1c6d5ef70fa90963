/*
 * Runs one fight between the hero and a list of villains: the caller passes key and pointer input
 * to the hero, then calls update and paint on each frame. The hero's update reports its sword
 * swings back through heroAttacked, and villainAttacked handles a villain's swing against the
 * hero; both test overlap with the victim's body rectangle, place a blood effect at the centre of
 * the overlap, and apply damage once per attack id. Killed villains are removed from the vector,
 * and the engine's score, lives, state and enemy flags are updated as the fight ends.
 */
package com.pririvan.arjunprince;

import com.garlevel.gtantra.GTantra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class FightSystem {

	FighterHero hero;

	/**
	 * Holds only VillainCharactor objects, because every loop casts each element to that type.
	 * Insertion order is also the paint order, so later villains are drawn over earlier ones.
	 */
	Vector villains = new Vector();

	public final static int INSERT_FROM_LEFT = 0;
	public final static int INSERT_FROM_RIGHT = 1;

	GTantra heroTantra;

	/**
	 * Read when this object is built, so Constant.enemyTantra must already be loaded; all villains
	 * inserted here share it.
	 */
	GTantra villianTantra = Constant.enemyTantra;

	int screenWidth;

	public FightSystem(int screenWidth, int heroHeath, int heroDamage) {
		// Passing this lets the hero call heroAttacked on this system from its own update.
		hero = new FighterHero(KnightTestEngine.hero.heroTantra, screenWidth, this, heroHeath, heroDamage);
		this.screenWidth = screenWidth;
	}

	public void keyPressed(int gameKey) {
		hero.keyPressed(gameKey);
	}

	public void pointerPress(int x, int y) {
		hero.pointerPress(x, y);
	}
	
	public void heroKilled()
	{
		KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_OVER);
	}

	/**
	 * Spawns the villain one frame-0 width outside the screen on the chosen side. For example,
	 * with a frame width of 40 and a screen width of 240, x is -40 from the left or 280 from the
	 * right.
	 */
	public void insertVillian(int enterFrom, int damage, int helth, int villainType) {

		int _x = 0;

		if (enterFrom == INSERT_FROM_LEFT) {
			_x = -villianTantra.getFrameWidth(0);
		} else {
			_x = screenWidth + villianTantra.getFrameWidth(0);
		}

		villains.addElement(new VillainCharactor(villainType, villianTantra, screenWidth, _x, this, damage, helth));

	}
	
	/**
	 * The index is into the current vector, and it shifts down whenever heroAttacked removes an
	 * earlier villain.
	 */
	public int getVillanLife(int i){
		VillainCharactor vilan = (VillainCharactor) villains.elementAt(i);
		return vilan.villainLife;
		
	}

	public FighterHero getHero() {
		return hero;
	}

	/**
	 * The hero updates first, so its sword hits are resolved before any villain moves on this
	 * frame.
	 */
	public void update() {

		hero.update();

		for (int i = 0; i < villains.size(); i++) {
			((VillainCharactor) villains.elementAt(i)).update();
		}

	}

	public void paint(Graphics g) {

		for (int i = 0; i < villains.size(); i++) {
			((VillainCharactor) villains.elementAt(i)).paint(g);
		}

		// The hero is left out once the game is over, but the villains are still drawn.
		if(KnightTestEngine.getInstance().getInGameStatus() != Constant.STATE_GAME_OVER)
		hero.paint(g);
		
		// The touch buttons are drawn last so they sit above the fighters: three ellipse
		// backgrounds first, then the sword, jump, ahead and back icons on top of them.
		if(KnightTestCanvas.isTouchScreen)
		{
		g.drawImage(Constant.ELLIPSE_1.getImage(), Constant.JUMP_IMG_X, Constant.SLIDE_JUMP_IMG_Y, 0);
		g.drawImage(Constant.ELLIPSE_1.getImage(), Constant.SLIDE_IMG_X, Constant.SLIDE_JUMP_IMG_Y, 0);
		g.drawImage(Constant.ELLIPSE_1.getImage(), Constant.JUMP_IMG_X, Constant.SCREEN_HEIGHT >> 2, 0);
		
		g.drawImage(Constant.IMG_SWORD.getImage(), Constant.SLIDE_IMG_X, Constant.SLIDE_JUMP_IMG_Y, 0);
		g.drawImage(Constant.IMG_JUMP.getImage(), Constant.JUMP_IMG_X, Constant.SCREEN_HEIGHT >> 2, 0);
		g.drawImage(Constant.IMG_AHEAD.getImage(), Constant.JUMP_IMG_X, Constant.SLIDE_JUMP_IMG_Y, 0);
		// The back icon sits two of its own widths right of JUMP_IMG_X. For a width of 30 it is
		// drawn at JUMP_IMG_X + 60.
		g.drawImage(Constant.IMG_BACK.getImage(), Constant.JUMP_IMG_X + (Constant.IMG_BACK.getImage().getWidth() << 1), Constant.SLIDE_JUMP_IMG_Y, 0);
		}

	}


	/**
	 * Called every frame while the hero's swing is active, so the same attackId arrives many
	 * times. Damage and the blood effect happen only on the first contact with each villain.
	 */
	public void heroAttacked(int x, int y, int width, int height, int attackId, int damage) {
		for (int i = 0; i < villains.size(); i++) {
			VillainCharactor villain = (VillainCharactor) villains.elementAt(i);

			int[] collsionRect = villain.getCurrentBodyCollisionRect();
			if (isRectCollision(x, y, width, height, collsionRect[0], collsionRect[1], collsionRect[2], collsionRect[3])) {
				villain.setAttackCooler(0);
				// These four values form the overlap of the two rectangles. For the sword at x
				// 100, width 30, and a body at x 120, width 40: left 120, right 130, width 10.
				int left = Math.max(x, collsionRect[0]);
				int right = Math.min(x + width, collsionRect[0] + collsionRect[2]);
				int bottom = Math.min(y + height, collsionRect[1] + collsionRect[3]);
				int top = Math.max(y, collsionRect[1]);
				
				// This must run before attackOccured, because attackOccured stores attackId as the
				// villain's last id. After that, this test would never pass.
				if(villain.getLastAttackId() != attackId)
				hero.successfullyHitted(left, top, right - left, bottom - top);
				

				// True means the hit finished the villain, which earns 200 points and removes it
				// from the list.
				if (villain.attackOccured(damage, attackId, villain.isLeftToHero())) {
					KnightTestEngine.score+=200;
					// When the last villain falls, every branch leaves the hero facing right. The
					// engine is then told the enemy is dead and is given the hero's x.
					if (villains.size() == 1) {
						if (hero.getX() != Constant.HERO_X_POS) {
							if (hero.getX() < Constant.HERO_X_POS) {
								hero.setDirection(FighterCharactor.RIGHT_DIRECTION);
								hero.setState(FighterCharactor.STATE_RUNNING);
							} else {
								hero.setDirection(FighterCharactor.RIGHT_DIRECTION);
								hero.setState(FighterCharactor.STATE_RUNNING);
							}

						} else if (hero.getX() == Constant.HERO_X_POS) {
							hero.setDirection(FighterCharactor.RIGHT_DIRECTION);
						}

						KnightTestEngine.getInstance().setEnemyKill(true);
						
						KnightTestEngine.setVillanCharacterEnter(false);
						KnightTestEngine.hero.setHeroX(hero.getX());
						KnightTestEngine.getInstance().setGoblineEnter(false);

					}
					villains.removeElementAt(i);
					// The next villain has shifted into index i, so i is stepped back to avoid
					// skipping it.
					i--;
				}
			}

		}
	}

	/**
	 * c is the attacking villain, and it gets the blood effect on the first contact of this
	 * attackId. The hero is pushed left when c reports it is not left of the hero.
	 */
	public void villainAttacked(int x, int y, int width, int height, int attackId, int damage, VillainCharactor c) {

		int[] collsionRect = hero.getCurrentBodyCollisionRect();
		if (isRectCollision(x, y, width, height, collsionRect[0], collsionRect[1], collsionRect[2], collsionRect[3])) {
			int left = Math.max(x, collsionRect[0]);
			int right = Math.min(x + width, collsionRect[0] + collsionRect[2]);
			int bottom = Math.min(y + height, collsionRect[1] + collsionRect[3]);
			int top = Math.max(y, collsionRect[1]);
			
			if(hero.getLastAttackId() != attackId)
			c.successfullyHitted(left, top, right - left, bottom - top);
			
			
			// True means the hero's health reached zero: one heart is taken and the state switches
			// to game over.
			if (hero.attackOccured(damage, attackId, !c.isLeftToHero()))
			{
				KnightTestEngine.totalheart--;
				heroKilled();
			}

			
		}

	}

	/**
	 * Edges are inclusive, so rectangles that only touch still collide. For example, (0,0,10,10)
	 * against (10,0,5,5) gives 0<=15 and 10>=10, which is true. A zero width or height on either
	 * rectangle never collides.
	 */
	public static boolean isRectCollision(int xPos1, int ypos1, int width1, int height1, int xPos2, int ypos2, int width2,
			int height2) {

		if (width1 == 0 || height1 == 0 || width2 == 0 || height2 == 0) {
			return false;
		}

		if (xPos1 <= xPos2 + width2 && xPos1 + width1 >= xPos2) {
			if (ypos1 <= ypos2 + height2 && ypos1 + height1 >= ypos2) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

}
