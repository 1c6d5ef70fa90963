/*
 * Moves a target in a straight line, one step per update after a wait of startDelay updates, until
 * it crosses the far edge of its parent or of the root. deserialize fills the settings that begin
 * reads. begin fixes the bounds and the step size. update applies the steps and calls setFinished
 * once the edge is passed.
 */
package com.garlevel.miniframework;

import com.garlevel.runner.util.Util;

import java.io.ByteArrayInputStream;

public final class BounceBehavior extends ContinuousBehavior {
	private int direction,mode,speed=5,step,delayCounter;
	private int targetX,targetY,startDelay,repeatOffset,targetMode;
	private boolean repeat;
	
	@Override public final void begin(){
		super.begin();delayCounter=startDelay;
		if(targetMode==1 && target.parent!=null){
			targetX=target.parent.getWidth();targetY=target.parent.getHeight();
		}else{
			targetX=target.getRoot().getWidth();targetY=target.getRoot().getHeight();
		}
		// Mode 0 turns speed into a number of updates: with targetX 480, centerX 240 and speed 5
		// the step is 48, so about five updates reach the right edge. Any other mode moves speed
		// pixels per update.
		if(mode==0){
			switch(direction){case 0:step=(targetX-centerX)/speed;break;case 1:step=(centerX+target.getWidth())/speed;break;case 2:step=(targetY-centerY)/speed;break;case 3:step=(centerY+target.getHeight())/speed;break;}
		}else step=speed;
		// With repeat, the layer starts at 0 and grows by repeatOffset on every update that moves
		// the target.
		if(repeat)target.setLayer(0);
	}
	@Override public final void update(){
		if(delayCounter>0){delayCounter--;return;}
		if(repeat)target.setLayer(target.getLayer()+repeatOffset);
		switch(direction){
		case 0:
			int rt=target.getX()+step;
			// The last step is still applied before finishing, so the target ends past the edge.
			// targetMode 1 tests its left coordinate, other modes test its center.
			if(targetMode==1){if(rt<targetX)target.setX(rt);else{target.setX(rt);setFinished(true);}}
			else if(target.getCenterX()+step<targetX)target.setX(rt);else{target.setX(rt);setFinished(true);}
			break;
		case 1:
			int lt=target.getX()-step;
			if(targetMode==1){if(lt>-target.getWidth())target.setX(lt);else{target.setX(lt);setFinished(true);}}
			else if(target.getCenterX()-step>-target.getWidth())target.setX(lt);else{target.setX(lt);setFinished(true);}
			break;
		case 2:
			int dt=target.getY()+step;
			if(dt<targetY)target.setY(dt);else{target.setY(dt);setFinished(true);}
			break;
		case 3:
			int ut=target.getY()-step;
			if(targetMode==1){if(ut>-target.getHeight())target.setY(ut);else{target.setY(ut);setFinished(true);}}
			else if(target.getCenterY()-step>-target.getHeight())target.setY(ut);else{target.setY(ut);setFinished(true);}
			break;
		}
	}
	/**
	 * Fields are read in a fixed order: one byte each for direction, mode, speed, targetMode and
	 * startDelay, then a boolean for repeat, then two bytes for repeatOffset.
	 */
	@Override public final ByteArrayInputStream deserialize(ByteArrayInputStream in) throws Exception {
		direction=Util.read(in,1);mode=Util.read(in,1);
		speed=Util.read(in,1);targetMode=Util.read(in,1);
		startDelay=Util.read(in,1);repeat=Util.readBool(in);
		repeatOffset=Util.read(in,2);in.close();return null;
	}
	@Override public final byte[] serialize(){return null;}
	@Override public final int getClassCode(){return 1012;}
}
