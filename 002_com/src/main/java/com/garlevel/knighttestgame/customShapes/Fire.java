/*
 * Draws an animated hazard whose size follows the current animation frame. It reports a hit only
 * on the first overlap with the hero, then stays silent until reset clears the latch.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.gtantra.GAnim;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.pririvan.arjunprince.Constant;

import javax.microedition.lcdui.Graphics;

public class Fire extends CustomShape {

	private GAnim fireAnim = null;
	/**
	 * Latches on the first hit, so checkCollision returns the shape at most once between resets.
	 */
	private boolean collisionOccured = false;
	@Override
	public void paint(Graphics g, int shapeX, int shapeY) {
		fireAnim.render(g, shapeX, shapeY, 0, true);
	}
	
	public Fire() {
		fireAnim = new GAnim(Constant.scorpion_Spider,9);
	}
	
	@Override
	public int getHeight() {
		return fireAnim.getCurrentFrameHeight();
	}

	@Override
	public int getWidth() {
		return fireAnim.getCurrentFrameWidth();
	}

	@Override
	public void reset() {
		fireAnim.reset();
		collisionOccured = false;
	}
	private static int ctr = 0;
	/**
	 * The box starts at the shape's position plus its additional offsets, with x also shifted by
	 * the current frame's minimum x. It returns the shape on a first overlap and null otherwise.
	 */
	@Override
	public AddedShape checkCollision(int heroX, int heroY, int heroWidth,
			int heroHeight, AddedShape shape) {
		// reports a hit only once until reset
		if(Util.isRectCollision(shape.getX() + shape.getAdditionalX() +fireAnim.getCurrentFrameMinimumX(), shape.getY() + shape.getAdditionalY(), getWidth(), getHeight(), heroX, heroY, heroWidth, heroHeight)&&!collisionOccured){
			collisionOccured = true;
			return shape;
		}
		return null;
	}
	
	

}
