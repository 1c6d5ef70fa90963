/*
 * A log the hero can land on and ride. checkCollision decides a landing, and update moves the log,
 * carrying the hero along. The two share the ride, fall and blocked flags, plus the collision
 * rectangles that update reads from the current frame. Touching a static object stops the log and
 * drops any rider. Touching a rect makes the log fall away until it is removed.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.gtantra.GAnim;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.Hero;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;

public class MovingLog extends CustomShape {
	/**
	 * Set by checkCollision on landing. update clears it once the hero leaves
	 * STATE_HERO_IS_ON_LOG.
	 */
	private boolean isCollide=false;
	private boolean fallDown = false;
	private boolean collidetoStaticObj =false;
	/**
	 * Each array holds x, y, width, height, always used through Math.abs. They are refilled from
	 * rectangles 0, 1 and 2 of the current frame each update, and stay all zero before the first
	 * update.
	 */
	private int[] logCollision = new int[4];
	private int[] heroStandPos = new int[4];
	private int[] heroStandPosbig = new int[4];
	private GAnim anim = new GAnim(Constant.effectsTantra,9);
	
	@Override
	public void paint(Graphics g, int x, int y) {
		anim.render(g, x, y, 0, true);
		
	}

	@Override
	public int getHeight() {
		return anim.getCurrentFrameHeight();
	}

	@Override
	public void update(AddedShape shape) {
		if(shape!=null){
			if(RunnerManager.getManager().CollideToRect(shape)){
				if(!isFallDown()){
					setFallDown(true);
					Hero.getHeroInstance().logIsFallDown = true;
				}
				
			}
		}
		if(!KnightTestEngine.getInstance().MovinLogisEnter)
			KnightTestEngine.getInstance().MovinLogisEnter = true; 
		if(Hero.getHeroState()!=Constant.STATE_HERO_IS_ON_LOG){
			isCollide = false;// hero is no longer standing on the log
		}
		Constant.effectsTantra.getCollisionRect(anim.getCurrentFrame(), heroStandPos, 1);
		Constant.effectsTantra.getCollisionRect(anim.getCurrentFrame(), heroStandPosbig, 2);
		Constant.effectsTantra.getCollisionRect(anim.getCurrentFrame(), logCollision, 0);
		// While ridden, the log moves at game speed and the hero's y is pinned to shape y plus
		// |logCollision[1]|.
		if(isCollide&&Hero.getHeroState()!=Constant.STATE_HERO_FALL_DOWN&&!isCollidetoStaticObj()){
			shape.setX(shape.getX()+KnightTestEngine.getGameSpeed());
			if(Hero.getHeroState()!=Constant.STATE_HERO_FALL_DOWN)
				KnightTestEngine.hero.setHeroY(shape.getY()+Math.abs(logCollision[1]));
			
		} else{
			if(!isCollidetoStaticObj()){
				// The speed depends on screen x. Between the hero and SCREEN_HEIGHT minus twice
				// the width, it moves at game speed plus MIN_GAME_SPEED/4. Past that bound, it
				// moves at game speed. In any other case it moves at 1.5 times game speed. For
				// example, with both speeds at 8, the steps are 10, 8 and 12.
				if((Constant.SCREEN_HEIGHT-(getWidth()<<1)>shape.getX()-RunnerManager.getManager().getCurrentCamX()&&
				 shape.getX()-RunnerManager.getManager().getCurrentCamX()>KnightTestEngine.hero.getHeroX())&&
				 Hero.getHeroState()!=Constant.STATE_HERO_IS_ON_LOG&&Hero.getHeroState()!=Constant.STATE_HERO_FALL_DOWN){
				shape.setX(shape.getX()+KnightTestEngine.getGameSpeed()+(Constant.MIN_GAME_SPEED>>2));
				}else if(shape.getX()-RunnerManager.getManager().getCurrentCamX()>Constant.SCREEN_HEIGHT-((getWidth()<<1))&&Hero.getHeroState()!=Constant.STATE_HERO_IS_ON_LOG&&Hero.getHeroState()!=Constant.STATE_HERO_FALL_DOWN){
					shape.setX(shape.getX()+KnightTestEngine.getGameSpeed());
				}else
					shape.setX(shape.getX()+KnightTestEngine.getGameSpeed()+(KnightTestEngine.getGameSpeed()>>1));
			}
		}
		// Static contact is checked only while the log is neither falling nor already blocked. A
		// rider on the log is switched to falling with log jumping disabled, while a hero already
		// falling just loses the jump.
		if(!isFallDown()&&!isCollidetoStaticObj()){
			if(RunnerManager.getManager().collideToStaticObject(shape)){
				setCollidetoStaticObj(true);
				if(Hero.getHeroState()==Constant.STATE_HERO_IS_ON_LOG||Hero.getHeroState()==Constant.STATE_HERO_FALL_DOWN){
					if(Hero.getHeroState()!=Constant.STATE_HERO_FALL_DOWN){
					Hero.setHeroState(Constant.STATE_HERO_FALL_DOWN);
					Hero.getHeroInstance().herofalldownFromLog = true;
					Hero.getHeroInstance().CanJumpFrmLog =false;
					Hero.setAnimIncrCounter(-1);
					}
					else{
						Hero.getHeroInstance().CanJumpFrmLog =false;
					}
				}
			}
		}
		
		// Each update the log moves 3 right and MIN_GAME_SPEED down. Once it is more than 1.5
		// screen heights below camera y, which is 480 for a height of 320, it flags Hero and
		// removes itself.
		if(isFallDown()&&!isCollidetoStaticObj()){
				shape.setX(shape.getX()+3);
				shape.setY(shape.getY()+Constant.MIN_GAME_SPEED);
				if(shape.getY()-Constant.camera.getCamY()>Constant.SCREEN_HEIGHT+(Constant.SCREEN_HEIGHT>>1)){
					Hero.movoingObjectFalDown = true;
					RunnerManager.getManager().removeAddedShape(shape);
				}

		}
		// Allows jumping off the log when a static object or hole is near, but only while the log
		// still moves and is not falling.
		if(!isCollidetoStaticObj() && !KnightTestEngine.hero.CanJumpFrmLog&&!isFallDown()){
			if(RunnerManager.getManager().isstaticObjNear(shape)||RunnerManager.getManager().isHoleNear(shape)){
				KnightTestEngine.hero.CanJumpFrmLog =true;
			}
		}
		
		
	}
	
	@Override
	public int getWidth() {
		
		return anim.getCurrentFrameWidth();
	}

	@Override
	public void reset() {
		isCollide=false;
		setCollidetoStaticObj(false);
		fallDown = false;
		anim.reset();

	}
	private int diff;
	@Override
	public AddedShape checkCollision(int heroX, int heroY, int heroWidth,
			int heroHeight, AddedShape addedShape) {
		// In free fall, the landing box is widened by MIN_GAME_SPEED on each side and made taller
		// by MIN_GAME_SPEED. A landing needs a jumping hero and a log that is not falling. Any
		// overlap on this path returns null, so a landing is never reported as a hit.
		if(Hero.getHeroInstance().freeFall){
			if(Util.isRectCollision(addedShape.getX()+	addedShape.getAdditionalX()+Math.abs(heroStandPosbig[0])-Constant.MIN_GAME_SPEED, addedShape.getY()+addedShape.getAdditionalY()+Math.abs(heroStandPosbig[1]), Math.abs(heroStandPosbig[2])+(Constant.MIN_GAME_SPEED<<1), Math.abs(heroStandPosbig[3])+Constant.MIN_GAME_SPEED,KnightTestEngine.hero.getHeroX()+KnightTestEngine.hero.pathceCollision[0] , KnightTestEngine.hero.getHeroY()+KnightTestEngine.hero.pathceCollision[1], KnightTestEngine.hero.pathceCollision[2], KnightTestEngine.hero.pathceCollision[3])&&!isFallDown()&&Hero.getHeroState()==Constant.STATE_HERO_JUMP){
				if(KnightTestEngine.hero.motion.isOnHalf()&&!isCollidetoStaticObj()){
					if(!isCollide){
						 // The log moves by -diff so its edge lines up with the hero's collision
						 // x. For example, a diff of 6 shifts the log 6 left and a diff of -4
						 // shifts it 4 right.
						 diff = (addedShape.getX()+addedShape.getAdditionalX()-RunnerManager.getManager().getCurrentCamX())+Math.abs(logCollision[0])-(KnightTestEngine.hero.getHeroX()+KnightTestEngine.hero.pathceCollision[0]);
						if(diff<0){
							addedShape.setX(addedShape.getX()+Math.abs(diff));
						}else{
							addedShape.setX(addedShape.getX()-Math.abs(diff));
						}
					}
					isCollide = true;
					// Only the free-fall path copies logPlatformY into the hero.
					Hero.getHeroInstance().currentPlatFormY = KnightTestEngine.getInstance().logPlatformY;
					KnightTestEngine.setGameSpeed(Constant.CHANGE_MIN_GAME_SPEED);
					KnightTestEngine.hero.setHeroY(addedShape.getY()+Math.abs(logCollision[1]));
					Hero.setHeroState(Constant.STATE_HERO_IS_ON_LOG);
				}
				return null;
			}
		}else{
			if(Util.isRectCollision(addedShape.getX()+	addedShape.getAdditionalX()+Math.abs(heroStandPosbig[0]), addedShape.getY()+addedShape.getAdditionalY()+Math.abs(heroStandPosbig[1]), Math.abs(heroStandPosbig[2]), Math.abs(heroStandPosbig[3]),KnightTestEngine.hero.getHeroX()+KnightTestEngine.hero.pathceCollision[0] , KnightTestEngine.hero.getHeroY()+KnightTestEngine.hero.pathceCollision[1], KnightTestEngine.hero.pathceCollision[2], KnightTestEngine.hero.pathceCollision[3])&&!isFallDown()&&Hero.getHeroState()==Constant.STATE_HERO_JUMP){
				if(KnightTestEngine.hero.motion.isOnHalf()&&!isCollidetoStaticObj()){
					if(!isCollide){
						 diff = (addedShape.getX()+addedShape.getAdditionalX()-RunnerManager.getManager().getCurrentCamX())+Math.abs(logCollision[0])-(KnightTestEngine.hero.getHeroX()+KnightTestEngine.hero.pathceCollision[0]);
						if(diff<0){
							addedShape.setX(addedShape.getX()+Math.abs(diff));
						}else{
							addedShape.setX(addedShape.getX()-Math.abs(diff));
						}
					}
					isCollide = true;
					KnightTestEngine.setGameSpeed(Constant.CHANGE_MIN_GAME_SPEED);
					KnightTestEngine.hero.setHeroY(addedShape.getY()+Math.abs(logCollision[1]));
					Hero.setHeroState(Constant.STATE_HERO_IS_ON_LOG);
				}
				return null;
			}
		}

		// The standing box is tested against both the passed rectangle and the hero's patched one.
		// A rider gets null. A hit is reported when isOnHalf is true, the hero is sliding, or the
		// jump frame is not 85.
		if((Util.isRectCollision(addedShape.getX()+	addedShape.getAdditionalX()+Math.abs(heroStandPos[0]), addedShape.getY()+addedShape.getAdditionalY()+Math.abs(heroStandPos[1]), Math.abs(heroStandPos[2]), Math.abs(heroStandPos[3]),heroX , heroY, heroWidth, heroHeight)||
			Util.isRectCollision(addedShape.getX()+	addedShape.getAdditionalX()+Math.abs(heroStandPos[0]), addedShape.getY()+addedShape.getAdditionalY()+Math.abs(heroStandPos[1]), Math.abs(heroStandPos[2]), Math.abs(heroStandPos[3]),KnightTestEngine.hero.getHeroX()+KnightTestEngine.hero.pathceCollision[0] , KnightTestEngine.hero.getHeroY()+KnightTestEngine.hero.pathceCollision[1], KnightTestEngine.hero.pathceCollision[2], KnightTestEngine.hero.pathceCollision[3]))&&!isFallDown()){
			if(isCollide){
				return null;// hero is already standing on the log
			}
			if(KnightTestEngine.hero.motion.isOnHalf()||Hero.getHeroState()==Constant.STATE_HERO_SLIDE||Hero.currentJumpFrame!=85||isFallDown())
			return addedShape;
		}
		return null;
	}

	public boolean isFallDown() {
		return fallDown;
	}

	public void setFallDown(boolean fallDown) {
		this.fallDown = fallDown;
	}

	public boolean isCollidetoStaticObj() {
		return collidetoStaticObj;
	}

	public void setCollidetoStaticObj(boolean collidetoStaticObj) {
		this.collidetoStaticObj = collidetoStaticObj;
	}

	

}
