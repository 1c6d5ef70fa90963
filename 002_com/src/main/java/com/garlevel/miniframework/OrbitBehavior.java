/*
 * Swings a target about its start position using the fixed-point sine and cosine of an angle that
 * rises by angularSpeed each update. Axis 0 moves only Y, axis 1 only X, and axis 2 both, with
 * cosine for X and sine for Y. With decay, the amplitudes shrink every update until the behavior
 * finishes.
 */
package com.garlevel.miniframework;

import com.garlevel.knighttestgame.helper.ProjectileMotion;
import com.garlevel.runner.util.Util;

import java.io.ByteArrayInputStream;

public final class OrbitBehavior extends SpinBehavior {
	private int speedX=5,speedY=5,angularSpeed=5,angle,axis=0,decayRate=1,currentSpeedX,currentSpeedY;
	private boolean decay=false,smoothing,smoothDelay;
	
	@Override public final void begin(){super.begin();currentSpeedX=speedX;currentSpeedY=speedY;}
	@Override public final void update(){
		// fixed-point offsets, shifted back by 14 bits
		int orbitX=startX+(currentSpeedX*(axis==2?ProjectileMotion.cos(angle):ProjectileMotion.sin(angle))>>14);
		int orbitY=startY+(currentSpeedY*ProjectileMotion.sin(angle)>>14);
		if(axis==1||axis==2) target.setX(orbitX);
		if(axis==0||axis==2) target.setY(orbitY);
		angle+=angularSpeed;if(angle>360)angle-=360;
		if(decay){
			boolean done=false;
			if(axis==1||axis==2){currentSpeedX-=decayRate;if(currentSpeedX<=0)done=true;}
			// For axis 2 this assignment replaces the X result, so the Y amplitude alone decides
			// when to finish.
			if(axis==0||axis==2){currentSpeedY-=decayRate;if(currentSpeedY<=0)done=true;else done=false;}
			if(done)setFinished(true);
		}
	}
	@Override public final ByteArrayInputStream deserialize(ByteArrayInputStream in) throws Exception {
		speedX=Util.read(in,2);speedY=Util.read(in,2);
		axis=Util.read(in,1);angularSpeed=Util.read(in,2);
		decay=Util.readBool(in);decayRate=Util.read(in,2);
		smoothing=Util.readBool(in);smoothDelay=Util.readBool(in);
		in.close();return null;
	}
	@Override public final byte[] serialize(){return null;}
	@Override public final int getClassCode(){return 1010;}
	/**
	 * Scales the configured amplitudes and decay rate through the root when the matching flags are
	 * set.
	 */
	@Override public final void refresh(){
		if(smoothing){speedX=target.getRoot().scale(speedX);speedY=target.getRoot().scale(speedY);}
		if(smoothDelay){decayRate=target.getRoot().scale(decayRate);}
	}
}
