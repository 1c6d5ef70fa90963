/*
 * Supplies a single shared camera lock target that reports zero for position, size, alignment and
 * object type.
 */
package com.pririvan.arjunprince;

import com.garlevel.camera.CameraLockable;

public class CameraRemove implements CameraLockable{
	
	private static CameraRemove instance;
	private CameraRemove(){
		
	}
	
	public static CameraRemove getInstance(){
		if(instance == null)
			instance = new CameraRemove();
		return instance;
	}

	@Override
	public int getX() {
		// Every getter returns 0, describing an object of zero size at the origin.
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getAllignment() {
		return 0;
	}

	@Override
	public int lockedObjectIsOf() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

}
