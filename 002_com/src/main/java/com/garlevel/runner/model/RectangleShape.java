/*
 * Rectangle whose 2-byte width and height follow the base fields in the stream. Its collision test
 * ignores the rectangle passed by the caller. Instead it checks the hero's pathceCollision box
 * from KnightTestEngine against this rectangle, shifted right by the game speed and with its
 * height taken four times. The hero state read from Hero decides whether a hit counts.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.util.Util;
import com.garlevel.util.BoxUtil;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.Hero;
import com.pririvan.arjunprince.KnightTestEngine;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class RectangleShape extends Shape {

	int width, height;

	public void paint(Graphics g, int x, int y) {
		g.setColor(0xff0000);
		g.fillRect(x, y, width, height);
	}

	public void deserilize(InputStream bis) throws Exception {
		super.deserilize(bis);
		width =Util.read(bis, 2);
		height =Util.read(bis, 2);
	}

	public void setDiamentions(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public AddedShape checkCollision(int x, int y, int width, int height,
			AddedShape parent) {

		// Outside sliding and fighting, a hit counts only when BoxUtil reports no collision at the
		// bottom of the hero; a counted hit also clears the rope-cut flag.
		if (Hero.getHeroState() != Constant.STATE_HERO_SLIDE
				&& Hero.getHeroState() != Constant.STATE_HERO_FIGHT) {
			// pathceCollision is used as x offset, y offset, width and height of the hero box, at
			// indices 0 to 3.
			if (Util.isRectCollision(parent.getX() + parent.getAdditionalX() + KnightTestEngine.getGameSpeed(),
					parent.getY() + parent.getAdditionalY(), getWidth(),
					getHeight() << 2, KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.pathceCollision[0],
					KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.pathceCollision[1],
					KnightTestEngine.hero.pathceCollision[2],
					KnightTestEngine.hero.pathceCollision[3])) {
				
				if (! BoxUtil.isCollisionAtBottom(Hero.getHeroInstance().getHeroX(), Hero.getHeroInstance().getHeroY(), Hero.getHeroInstance())) {
					Hero.setRopeIsCut(false);
					System.out.println("======= COLLIDE WITH RECTANGLE 2 ====");
					return parent;
				}
			}

		} else {
			// While sliding or fighting, a hit counts unless the hero is falling down; the
			// rope-cut flag is cleared even in the jump-end state, which then returns no hit.
			if (Util.isRectCollision(
					parent.getX() + parent.getAdditionalX() + KnightTestEngine.getGameSpeed(),
					parent.getY() + parent.getAdditionalY(), getWidth(),
					getHeight() << 2, KnightTestEngine.hero.getHeroX() + KnightTestEngine.hero.pathceCollision[0],
					KnightTestEngine.hero.getHeroY() + KnightTestEngine.hero.pathceCollision[1],
					KnightTestEngine.hero.pathceCollision[2],
					KnightTestEngine.hero.pathceCollision[3])
					&& Hero.getHeroState() != Constant.STATE_HERO_FALL_DOWN) {
				System.out.println("***************************** COLLIDE WITH RECTANGLE 1 ************************");
				Hero.setRopeIsCut(false);
				if (Hero.getHeroState() == Constant.STATE_HERO_JUMP_END) {
					System.out.println("#");
					return null;
				}
				return parent;

			}

		}
		return null;
	}
	/**
	 * Shapes are shared by placements, so this flag makes rescale scale a rectangle only the first
	 * time it is called.
	 */
	protected boolean isRescaled = false; 
	public void rescale(int persent) {
		if (isRescaled) {
			return;
		}
		isRescaled = true;
		width = RunnerManager.getScaleValue(width, persent );
		height = RunnerManager.getScaleValue(height, persent );
	}
}
