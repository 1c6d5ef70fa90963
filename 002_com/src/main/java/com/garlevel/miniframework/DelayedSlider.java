/*
 * Slides a target in from an edge of its parent or of the root back toward where it started. begin
 * works out the bounds and the step, then places the target at or beyond the edge named by
 * direction. After startDelay updates, update moves it one step per call toward startX/startY or
 * centerX/centerY and finishes when the next step would reach them.
 */
package com.garlevel.miniframework;

import com.garlevel.runner.util.Util;

import java.io.ByteArrayInputStream;

public final class DelayedSlider extends TimedBehavior {
	private int direction,mode,speed=5,step;
	private int targetX,targetY,delayCounter,startDelay,repeatOffset,targetMode;
	private boolean repeat;

	@Override public final void begin(){
		super.begin();
		// targetMode 1 measures against the parent and the target's own coordinates; otherwise it
		// measures against the root and the target's center.
		int tx,ty;if(targetMode==1 && target.parent!=null){
			targetX=target.parent.getWidth();
			targetY=target.parent.getHeight();
			tx=target.getX();ty=target.getY();
		}else{
			targetX=target.getRoot().getWidth();targetY=target.getRoot().getHeight();
			tx=target.getCenterX();ty=target.getCenterY();
		}
		if(mode==0){
			// For mode 0, with targetX 480, tx 100 and speed 5, the step is (480-100)/5 = 76 per
			// update.
			switch(direction){case 0:step=(targetX-tx)/speed;break;case 1:step=(tx+target.getWidth())/speed;break;case 2:step=(targetY-ty)/speed;break;case 3:step=(ty+target.getHeight())/speed;break;}
		}else step=speed;
		switch(direction){case 0:target.setX(targetX-(target.getWidth()>>1));break;case 1:target.setX(-target.getWidth()-(target.getWidth()>>1));break;case 2:target.setY(targetY-(target.getHeight()>>1));break;case 3:target.setY(-target.getHeight()-(target.getHeight()>>1));break;}
		// The counter is set after the target has been moved, so the target waits at the edge for
		// startDelay updates.
		delayCounter=startDelay;if(repeat)target.setLayer(0);
	}
	@Override public final void update(){
		if(delayCounter>0){delayCounter--;return;}
		if(repeat) target.setLayer(target.getLayer()+repeatOffset);
		switch(direction){
		case 0:
			int left=target.getX()-step;
			if(targetMode==1){
				// A step that would reach or pass the start is not applied: the target stays where
				// it is, up to one step away, and the behavior finishes.
				if(left>startX) target.setX(left); else setFinished(true);
			}else if(target.getCenterX()-step>centerX) target.setX(left); else setFinished(true);
			break;
		case 1:
			int right=target.getX()+step;
			if(targetMode==1){ if(right<startX) target.setX(right); else setFinished(true); }
			else if(target.getCenterX()+step<centerX) target.setX(right); else setFinished(true);
			break;
		case 2:
			int up=target.getY()-step;
			if(targetMode==1){ if(up>startY) target.setY(up); else setFinished(true); }
			else if(target.getCenterY()-step>centerY) target.setY(up); else setFinished(true);
			break;
		case 3:
			int down=target.getY()+step;
			if(targetMode==1){ if(down<startY) target.setY(down); else setFinished(true); }
			else if(target.getCenterY()+step<centerY) target.setY(down); else setFinished(true);
			break;
		}
	}
	/**
	 * Byte layout: one byte each for direction, mode, speed, targetMode and startDelay, then a
	 * boolean for repeat, then two bytes for repeatOffset.
	 */
	@Override public final ByteArrayInputStream deserialize(ByteArrayInputStream in) throws Exception {
		direction=Util.read(in,1);mode=Util.read(in,1);
		speed=Util.read(in,1);targetMode=Util.read(in,1);
		startDelay=Util.read(in,1);repeat=Util.readBool(in);
		repeatOffset=Util.read(in,2);in.close();return null;
	}
	@Override public final byte[] serialize(){return null;}
	@Override public final int getClassCode(){return 1011;}
}
