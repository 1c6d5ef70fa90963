/*
 * Runs a ground enemy spider that crawls left until a moving log, a hero slide or a stomp kills
 * it. Each update while alive moves it and checks for logs when one is active. It then tests the
 * hero's slide and jump rectangles and records the spider's screen x and world y. paint uses those
 * stored values to play the kill animation where the spider died, then leaves its final frame
 * either past the log or in place. Hero kills add 200 to the score; log kills add nothing.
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

public class Spider extends CustomShape{

	private GAnim spiderwalkAnim = new GAnim(Constant.scorpion_Spider, 1);
	private GAnim spiderkill = new GAnim(Constant.scorpion_Spider, 3);
	private GAnim effect = new GAnim(Constant.scorpion_Spider, 0);
	private boolean spiderKill = false;
	private boolean killbyHero =false;
	private int _x;
	private int _y;
	/**
	 * Replaced by the hitting log's width, so paint can draw the final frame just past that log.
	 */
	private int fallableShapeWidth = Constant.effectsTantra.getFrameWidth(38);
	
	public void paint(Graphics g, int containerX, int containerY) {
		if(!spiderKill){
			spiderwalkAnim.render(g, containerX, containerY, 0, true);
		}else if(spiderKill && !spiderkill.isAnimationOver()){
			// Draws at the stored screen x. The camera y is removed from the stored world y here.
			spiderkill.render(g, _x, _y - Constant.camera.getCamY(), 0, false);
			if(Hero.getHeroState() == Constant.STATE_HERO_SLIDE && killbyHero){
				// While the hero slides after a hero kill, an effect plays at the far corner of
				// the hero's patch rectangle.
				effect.render(g, KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.pathceCollision[0] + KnightTestEngine.hero.pathceCollision[2], KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.pathceCollision[1] + KnightTestEngine.hero.pathceCollision[3] - Constant.camera.getCamY(), 0, true);
			}
		}else if(Hero.getHeroState() != Constant.STATE_HERO_SLIDE && KnightTestEngine.getInstance().MovinLogisEnter && spiderkill.isAnimationOver()){
			spiderkill.render(g, containerX + fallableShapeWidth, containerY, 0, false);
		}else if(Hero.getHeroState() == Constant.STATE_HERO_SLIDE && spiderkill.isAnimationOver()){
			spiderkill.render(g,containerX, containerY, 0, false);
		}
	}

	public int getHeight() {
		return spiderwalkAnim.getCurrentFrameHeight();
	}

	public void update(AddedShape addedShape) {
		if(!spiderKill ){
			// Crawls 4 pixels left per update.
			addedShape.setX(addedShape.getX() - 4);
			
			// The on-screen object list is scanned for logs only while a moving log is active.
			if(KnightTestEngine.getInstance().MovinLogisEnter){
				for(int i = 0; i<RunnerManager.getManager().getOnScreenObjects().size(); i++) {
		        	if(((AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i)).getShape() instanceof MovingLog) {
		        	
		        		AddedShape fallableaddedShape  = (AddedShape) RunnerManager.getManager().getOnScreenObjects().elementAt(i);
						// The test box covers the frame's right half only. A frame 30 wide gives a
						// box starting 15 pixels in, 15 wide.
						if(Util.isRectCollision(addedShape.getX() + spiderwalkAnim.getCurrentFrameMinimumX()+(getWidth()>>1),
								addedShape.getY() + spiderwalkAnim.getCurrentFrameMinimumY() + addedShape.getAdditionalY(), getWidth()>>1, getHeight(),
													fallableaddedShape.getX() - RunnerManager.getManager().getCurrentCamX(), fallableaddedShape.getY(),
													fallableaddedShape.getShape().getWidth(),
													fallableaddedShape.getShape().getHeight())){
							
					
							// A log kill turns off collision and gives no score.
							setIsCollidable(false);
							spiderKill = true;
							fallableShapeWidth = fallableaddedShape.getShape().getWidth();
		        	   }
				      
					 }
		        }
			}
			// A slide kill needs the hero sliding with no moving log active and is tested against
			// the hero's full body box.
			if(!KnightTestEngine.getInstance().MovinLogisEnter && Hero.getHeroState() == Constant.STATE_HERO_SLIDE && Util.isRectCollision(addedShape.getX() + spiderwalkAnim.getCurrentFrameMinimumX()+(getWidth()>>1),
					addedShape.getY() + spiderwalkAnim.getCurrentFrameMinimumY() + addedShape.getAdditionalY(), getWidth()>>1, getHeight(),
					KnightTestEngine.hero.getHeroX(),KnightTestEngine.hero.getCollisionY(), KnightTestEngine.hero.getHeroWidth(), KnightTestEngine.hero.getHeroHeight())){
				KnightTestEngine.score += 200;
				
				killbyHero = true;
				spiderKill = true;
				
			}else if(((Hero.getHeroInstance().motion.isOnHalf() == true && Hero.getHeroState() == Constant.STATE_HERO_JUMP) || Hero.getHeroState() == Constant.STATE_HERO_JUMP_END)
					&& Util.isRectCollision(addedShape.getX() + spiderwalkAnim.getCurrentFrameMinimumX() + (getWidth()>>1),
						addedShape.getY() + spiderwalkAnim.getCurrentFrameMinimumY() + addedShape.getAdditionalY(), getWidth()>>1, getHeight(),
						KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.pathceCollision[0],KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.pathceCollision[1], KnightTestEngine.hero.pathceCollision[2], KnightTestEngine.hero.pathceCollision[3])){
				KnightTestEngine.score += 200;
				killbyHero = true;
				spiderKill = true;
			}
			 // Updated only while alive, so the kill animation stays where the spider was hit.
			 _x = addedShape.getX() - RunnerManager.getManager().getCurrentCamX();
		     _y = addedShape.getY();
		}
	}
	
	public int getWidth() {
		return spiderwalkAnim.getCurrentFrameWidth();
	}
	public void reset(){
		killbyHero = false;
		spiderwalkAnim.reset();
		spiderKill = false;
		spiderkill.reset();
	}

	public AddedShape checkCollision(int x, int y, int width, int height, AddedShape shape) {
		// The caller's rectangle is not used. Only the hero's patch rectangle is tested against a
		// box one shape height above the shape's y.
		if(Util.isRectCollision(shape.getX()+shape.getAdditionalX(), shape.getY() - shape.getShape().getHeight(), getWidth(), getHeight(),
				KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.pathceCollision[0],KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.pathceCollision[1], KnightTestEngine.hero.pathceCollision[2], KnightTestEngine.hero.pathceCollision[3])){
			return shape;
		}
		return null;
	}
	

}
