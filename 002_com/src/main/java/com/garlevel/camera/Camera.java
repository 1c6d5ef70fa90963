package com.garlevel.camera;

import com.garlevel.util.Util;
import com.pririvan.arjunprince.Constant;

/**
 * The view on the level. The level itself scrolls sideways (RunnerManager);
 * the camera follows the locked object upwards when it climbs above the top
 * quarter of the screen, and comes back down to the ground level, a few
 * pixels a frame.
 */
public class Camera {

	private static int cameraSpeed = 10;

	public int camX;
	private int camY;
	private CameraLockable lockedObject;

	public static void portCameraSpeed() {
		cameraSpeed = Util.getScaleValue(cameraSpeed, Constant.yScale);
	}

	public void lockObject(CameraLockable lockedObject) {
		this.lockedObject = lockedObject;
	}

	public void update(int offsetY) {
		if (lockedObject == null) {
			return;
		}
		int top = lockedObject.getY() - lockedObject.getHeight() - (Constant.SCREEN_HEIGHT >> 2) + offsetY;
		int target = Math.min(0, top);
		if (camY < target) {
			camY = Math.min(target, camY + cameraSpeed);
		} else if (camY > target) {
			camY = Math.max(target, camY - cameraSpeed);
		}
	}

	public int getCamX() {
		return camX;
	}

	public int getCamY() {
		return camY;
	}

	/** The background layers move at a quarter of the camera's speed. */
	public int getbgCamY() {
		return camY >> 2;
	}

	public void setCamX(int camX) {
		this.camX = camX;
	}

	public void setCamY(int camY) {
		this.camY = camY;
	}
}
