/*
 * Base for behaviors that move a Control. begin snapshots the target's position, center and layer.
 * tick calls update until the behavior is finished. setFinished(true) restores that snapshot,
 * except for continuous subclasses, and dispatches an event to the target's root. setTarget must
 * come before begin.
 */
package com.garlevel.miniframework;

import com.garlevel.runner.util.Util;

import com.garlevel.util.Serilizable;

import java.io.ByteArrayInputStream;

public abstract class MoveBehavior implements Serilizable {
	private boolean finished,started=false,needsRestore=false;
	Control target;
	int startX,startY,centerX,centerY;
	private int startLayer;
	
	public final void setTarget(Control t){target=t;}
	public final boolean isFinished(){return finished;}
	
	// Returns true if revert happened
	public final boolean restore(){
		// Reverts at most once per begin, because needsRestore is cleared afterwards.
		if(started && target!=null && needsRestore){
			target.setX(startX);target.setY(startY);target.setLayer(startLayer);
			needsRestore=false;return true;
		}
		return false;
	}
	
	public final void setFinished(boolean f){
		finished=f;
		// Restore runs before dispatch, so event 5 goes out with the target already back at its
		// start.
		if(f && !(this instanceof ContinuousBehavior)) restore();
		if(f && target!=null && target.getRoot()!=null){
			if(this instanceof ContinuousBehavior)
				target.getRoot().dispatch(new Event(6,target));
			else 
				target.getRoot().dispatch(new Event(5,target));
		}
	}
	
	public abstract int getClassCode();
	public abstract ByteArrayInputStream deserialize(ByteArrayInputStream in) throws Exception;
	public abstract byte[] serialize();

	public void begin(){
		setFinished(false);startX=target.getX();startY=target.getY();
		centerX=target.getCenterX();centerY=target.getCenterY();
		startLayer=target.getLayer();started=true;needsRestore=true;
	}

	/**
	 * Once finished, update is skipped until begin clears the flag.
	 */
	public final void tick(){if(finished) return;update();}
	public abstract void update();

	public void refresh(){}
}
