/*
 * Draws a 20x30 enemy that throws a bomb once its x plus additional offset drops below 600. The
 * bomb follows a projectile path and is drawn as a 10x10 square. update advances the shared motion
 * and paint draws it at the motion's current point, so update must run each frame for the bomb to
 * move.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.knighttestgame.helper.ProjectileMotion;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;

public class Goblin extends CustomShape {

	private boolean trowBomb = false;
	
	@Override
	public void paint(Graphics g, int x, int y) {
		g.setColor(0xFF0FF0);
		g.fillRect(x, y, 20, 30);
		if(trowBomb){
			g.setColor(0xFF0000);
			g.fillRect(motion.getX(), motion.getY(), 10, 10);
		}
		
	}

	@Override
	public int getHeight() {
		return 30;
	}

	@Override
	public int getWidth() {
		return 20;
	}


	@Override
	public void reset() {
		trowBomb = false;
	}
	/**
	 * Started from the goblin's position with initFromHeight, then stepped once per update while a
	 * throw is active.
	 */
	private ProjectileMotion motion = new ProjectileMotion();
	public void update(AddedShape addedShape) {
		if(addedShape.getX()+addedShape.getAdditionalX()<600&&!trowBomb){
			motion.initFromHeight(addedShape.getX()+addedShape.getAdditionalX(), addedShape.getY(), 150, 135);
			motion.setUpdateSpeed(50);
			trowBomb = true;
		}
		if(trowBomb){
			motion.update();
			// The throw ends when the bomb passes below HERO_Y_POS while the goblin is still right
			// of the hero. If the goblin is still under 600, the next update starts a fresh throw.
			if(motion.getY()>Constant.HERO_Y_POS&&addedShape.getX()+addedShape.getAdditionalX()>KnightTestEngine.hero.getHeroX()){
				trowBomb = false;
			}
			
			
		}
	}

}
