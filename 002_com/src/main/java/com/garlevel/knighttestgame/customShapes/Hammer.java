/*
 * Draws an obstacle that waits above the track until it comes within half a screen of the camera.
 * From then on it drops by FALL_DOWN_SPEED each update until a bottom collision stops it. Until it
 * is near, paint flashes an alert centred below it on every other frame. Hero collision uses the
 * image size at the shape's position plus offsets.
 */
package com.garlevel.knighttestgame.customShapes;

import com.garlevel.camera.CameraLockable;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.util.Util;
import com.garlevel.util.BoxUtil;
import com.pririvan.arjunprince.Constant;

import javax.microedition.lcdui.Graphics;

public class Hammer extends CustomShape implements CameraLockable{

	private boolean hammerNear = false;
	@Override
	public void paint(Graphics g, int x, int y) {
		ctr++;
		g.drawImage(Constant.IMG_PIKEWOOD.getImage(), x, y, 0);
		// blinking alert under the hammer until it gets near
		if(!isHammerNear()){
			if(ctr%2==0){
				// The alert x offset is (width - alertWidth) >> 1, because minus binds tighter
				// than shift. For example, width 60 and alert width 20 give an offset of 20.
				g.drawImage(Constant.IMG_HURDLE_ALERT.getImage(), x+(getWidth()-Constant.IMG_HURDLE_ALERT.getWidth()>>1 ), y+getHeight(), 0);
			}
		}
	}
	@Override
	public int getHeight() {
		return Constant.IMG_PIKEWOOD.getHeight();
	}
	@Override
	public int getX() {
		return -1;
	}
	@Override
	public int getY() {
		return -1;
	}
	@Override
	public void update(AddedShape shape) {
		// Screen x is world x minus camera x, and because < binds looser than >>, the test is
		// against half the screen width. For example, with a screen width of 240, the hammer
		// becomes near below 120. Once set, the flag stays true until reset.
		if((shape.getX()-RunnerManager.getManager().getCurrentCamX())<Constant.SCREEN_WIDTH>>1){
			hammerNear = true;
		}
		if(isHammerNear()){
			// The probe point is the screen x and the bottom edge minus HERO_POS. While nothing is
			// found there, the hammer keeps falling.
			if(!BoxUtil.isCollisionAtBottom(shape.getX()-RunnerManager.getManager().getCurrentCamX(), shape.getY()+getHeight()-Constant.HERO_POS, this)){
				shape.setY(shape.getY()+Constant.FALL_DOWN_SPEED);
			}
		}
	}
	@Override
	public int getAllignment() {
		return -1;
	}
	@Override
	public int getWidth() {
		return Constant.IMG_PIKEWOOD.getWidth();
	}
	@Override
	public void reset() {
		hammerNear = false;
		ctr = 0;
	}
	@Override
	public int lockedObjectIsOf() {
		return 3;
	}
	/**
	 * Counts paint calls to drive the blink; reset zeroes it.
	 */
	private int ctr = 0;

	public boolean isHammerNear() {
		return hammerNear;
	}

	@Override
	public AddedShape checkCollision(int heroX, int heroY, int heroWidth,
			int heroHeight, AddedShape addedShape) {
		if(Util.isRectCollision(addedShape.getX()+addedShape.getAdditionalX(), addedShape.getY()+addedShape.getAdditionalY(), getWidth(), getHeight(),heroX, heroY, heroWidth, heroHeight)){
			return addedShape;
		}
		return null;
	}

}
