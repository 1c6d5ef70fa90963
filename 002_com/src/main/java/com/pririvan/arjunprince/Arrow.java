package com.pririvan.arjunprince;

import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.util.Util;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's bow shot: it flies to the right, and its box is the hero's
 * attack box (Hero.batCollision, relative to the hero) that the creatures
 * test. It is over once it meets a creature.
 */
public class Arrow {

	private int x, y, width, height;

	public Arrow(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = Math.max(width, Constant.MIN_GAME_SPEED);
		this.height = Math.max(height, 2);
	}

	public int getX() {
		return x;
	}

	public void update() {
		x += Constant.MAX_GAME_SPEED;
		Hero.batCollision[0] = x - KnightTestEngine.hero.getHeroX();
		Hero.batCollision[1] = y - KnightTestEngine.hero.getHeroY();
		Hero.batCollision[2] = width;
		Hero.batCollision[3] = height;
	}

	public void paint(Graphics g) {
		g.setColor(0x5A3A1A);
		g.fillRect(x, y - (height >> 1) - Constant.camera.getCamY(), width, height);
	}

	/** Whether the arrow meets a creature on screen. */
	public boolean isCollision() {
		Vector objects = RunnerManager.getManager().getOnScreenObjects();
		for (int i = 0; i < objects.size(); i++) {
			AddedShape shape = (AddedShape) objects.elementAt(i);
			if (RunnerManager.getManager().checkInArray(Constant.creature, shape.getShape().getId())
					&& shape.getShape().isIsCollidable()
					&& Util.isRectCollision(shape.getX() + shape.getAdditionalX(), shape.getY() + shape.getAdditionalY(),
							shape.getShape().getWidth(), shape.getShape().getHeight(), x, y, width, height)) {
				return true;
			}
		}
		return false;
	}
}
