/*
 * Runs an enemy pig that walks left and is knocked out by the hero's bat, by a stomp, or by
 * falling away. Each update moves it and tests it against the hero's rectangles. A knocked-out pig
 * is scored and its shape is removed from the runner manager. When the manager reports it touching
 * a collide rectangle, it falls down and to the right until it is far below the camera or lands.
 * checkCollision reports front or top contact through the shared static isHeroCollide.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.camera.CameraLockable;
import com.garlevel.gtantra.GAnim;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.garlevel.util.BoxUtil;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.Hero;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;

public class Pig extends CustomShape implements CameraLockable{
	
	private GAnim pigRunAnim = new GAnim(Constant.enemy, 0);
	 private int animX;
	 private int animY;
	 private boolean pigAttacked = false;
	 private boolean fallDown =false;
	 /**
	  * Static, so every pig writes the same value: 1 for a hit on the passed rectangle, 0 for a
	  * hit on the hero's body box, and -1 until then.
	  */
	 public static  byte isHeroCollide =-1;//0 = top collide,1 = front collide
	 
	public void paint(Graphics g, int containerX, int containerY) {
		// Once attacked nothing is drawn, so a pig that lands while falling disappears.
		if(!pigAttacked){
			pigRunAnim.render(g, containerX, containerY, 0 , true);
		}else if(pigAttacked){
		}
		
	}

	public int getHeight() {
		return pigRunAnim.getCurrentFrameHeight();
	}

	public void update(AddedShape addedShape) {
		if(!fallDown){
			// Walks at half the game speed. With MIN_GAME_SPEED 8 it moves 4 pixels left per
			// update.
			addedShape.setX(addedShape.getX() - (Constant.MIN_GAME_SPEED>>1));
			// Bat hit: the hero's bat rectangle, offset from the hero position, counts only while
			// the hero is in the fight state.
			if ((!pigAttacked)
					&& Util.isRectCollision(addedShape.getX() + pigRunAnim.getCurrentFrameMinimumX(), addedShape.getY() + addedShape.getAdditionalY(),
							getWidth(), getHeight(),
							KnightTestEngine.hero.getHeroX()+Hero.batCollision[0], KnightTestEngine.hero.getHeroY()+Hero.batCollision[1], Hero.batCollision[2], Hero.batCollision[3])
							&& Hero.getHeroState() == Constant.STATE_HERO_FIGHT) {
				pigAttacked(addedShape);
			}
			// Stomp: the body rectangle counts only in the second half of a jump or at jump end.
			// The !pigAttacked guard stops a bat hit in the same update from scoring twice.
			if ((!pigAttacked)
					&& Util.isRectCollision(addedShape.getX() + pigRunAnim.getCurrentFrameMinimumX(), addedShape.getY() + addedShape.getAdditionalY(),
							getWidth(), getHeight(),
							KnightTestEngine.hero.getHeroX()+KnightTestEngine.hero.collideRect[0],
							KnightTestEngine.hero.getHeroY()+KnightTestEngine.hero.collideRect[1],
							KnightTestEngine.hero.collideRect[2],
							KnightTestEngine.hero.collideRect[3])
				&& ((Hero.getHeroInstance().motion.isOnHalf() == true && Hero.getHeroState() == Constant.STATE_HERO_JUMP) 
				|| Hero.getHeroState() == Constant.STATE_HERO_JUMP_END)) {
				pigAttacked(addedShape);
			}
			if (pigAttacked) {
				RunnerManager.getManager().removeAddedShape(addedShape);
				if (KnightTestEngine.hero.isIsPigAhead() == true)
				{
					KnightTestEngine.hero.setIsPigAhead(false);
				}
			}
			 
			 
		}
		 if(addedShape !=null && RunnerManager.getManager().CollideToRect(addedShape)) {	 
			 // Guarded so the fall starts once. Later collide hits change nothing.
			 if(!fallDown) {
				fallDown = true; 
				setIsCollidable(false);
			 }
			}
		 if(fallDown) {
			 addedShape.setX(addedShape.getX() + 3);
			 addedShape.setY(addedShape.getY() + Constant.MIN_GAME_SPEED); 
				// Removed once it is more than one and a half screen heights below the camera top.
				// With SCREEN_HEIGHT 320 that threshold is 480 pixels.
				if(addedShape.getY()-Constant.camera.getCamY()>Constant.SCREEN_HEIGHT+(Constant.SCREEN_HEIGHT>>1))
				{
					RunnerManager.getManager().removeAddedShape(addedShape);
				}
			 // Landing on something below marks the pig attacked without adding score, which hides
			 // it in paint.
			 if(BoxUtil.isCollisionAtBottom(addedShape.getX()-RunnerManager.getManager().getCurrentCamX(), addedShape.getY()+getHeight(), this)){
				 animX = addedShape.getX() - RunnerManager.getManager().getCurrentCamX();
				 animY = addedShape.getY() +pigRunAnim.getAnimationFrameY(pigRunAnim.getAnimationCurrentCycle()) + addedShape.getAdditionalY();
				 setIsCollidable(false);
				 pigAttacked =  true;
			 }
			 
		 }
	}
	
	/**
	 * Adds 200 to the score, records the pig's screen position and turns off collision. Removal is
	 * left to update.
	 */
	public void pigAttacked(AddedShape addedShape) {
		KnightTestEngine.score += 200;
		animX = addedShape.getX() - RunnerManager.getManager().getCurrentCamX();
		animY = addedShape.getY() + pigRunAnim.getAnimationFrameY(pigRunAnim.getAnimationCurrentCycle()) + addedShape.getAdditionalY();
		setIsCollidable(false);
		pigAttacked = true;
	}

	

	public int getWidth() {
		return pigRunAnim.getCurrentFrameWidth();
	}
	/**
	 * Restores the walking, collidable state so the shape can be reused.
	 */
	public void reset(){	
		pigRunAnim.reset();
		pigAttacked = false;
		fallDown = false;
		setIsCollidable(true);
	}

	

	/**
	 * The hero's body box has its top at hero y minus hero height. Neither test counts while the
	 * hero is in the plain jump state.
	 */
	public AddedShape checkCollision(int x, int y, int width, int height, AddedShape shape) {
		
		
			if(Util.isRectCollision(shape.getX()+pigRunAnim.getCurrentFrameMinimumX() , shape.getY() + pigRunAnim.getCurrentFrameMinimumY() , getWidth() , getHeight() ,x,y,width,height)
					&& Hero.getHeroState() != Constant.STATE_HERO_JUMP) {
				isHeroCollide = 1;
				return  shape ;
			}
			if(Util.isRectCollision(shape.getX()+pigRunAnim.getCurrentFrameMinimumX() , shape.getY()+ pigRunAnim.getCurrentFrameMinimumY() , getWidth() , getHeight() ,KnightTestEngine.hero.getHeroX(),KnightTestEngine.hero.getHeroY()-KnightTestEngine.hero.getHeroHeight(),KnightTestEngine.hero.getHeroWidth(),KnightTestEngine.hero.getHeroHeight())
					&& Hero.getHeroState() != Constant.STATE_HERO_JUMP) {
				isHeroCollide = 0;
				return  shape ;
			}
		
	
		return null;
	}

	public int getX() {
		return 0;
	}

	public int getY() {	
		return 0;
	}

	public int getAllignment() {
		return -1;
	}

	public int lockedObjectIsOf() {
		return 4;
	}

}
