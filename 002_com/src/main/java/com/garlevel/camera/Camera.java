package com.garlevel.camera;

import com.garlevel.util.Util;
import com.pririvan.arjunprince.Constant;

/**
 * The view on the level. The level itself scrolls sideways (RunnerManager);
 * the camera follows the locked object upwards when it climbs above the top
 * quarter of the screen, and comes back down to the ground level, a few
 * pixels a frame. Sideways it follows the locked object back to the hero's
 * mark (Constant.HERO_X_POS), e.g. where a fight left the hero.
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
		int targetX = lockedObject.getX() - Constant.HERO_X_POS;
		if (camX < targetX) {
			camX = Math.min(targetX, camX + cameraSpeed);
		} else if (camX > targetX) {
			camX = Math.max(targetX, camX - cameraSpeed);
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
