/*
 * Locks a Camera on a 40 x 70 body on a 360-high screen. Each update moves camY 10 toward how far
 * the body's top rises above the top quarter. The background follows at a quarter of that, and
 * camY steps back to 0 once the body is low again.
 */
package com.garlevel.camera;

import static org.junit.Assert.assertEquals;

import com.pririvan.arjunprince.Constant;

import org.junit.Test;

public class CameraTest {

	static class Body implements CameraLockable {
		int y;

		public int getX() {
			return 150;
		}

		public int getY() {
			return y;
		}

		public int getWidth() {
			return 40;
		}

		public int getHeight() {
			return 70;
		}

		public int lockedObjectIsOf() {
			return 0;
		}

		public int getAllignment() {
			return 0;
		}
	}

	@Test
	public void followsTheLockedObjectAboveTheTopQuarterAndComesBack() {
		Constant.SCREEN_HEIGHT = 360;
		Camera camera = new Camera();
		Body hero = new Body();
		camera.lockObject(hero);
		hero.y = 305;
		camera.update(0);
		assertEquals(0, camera.getCamY());

		hero.y = 100; // head at 30, above the top quarter (90) by 60
		camera.update(0);
		assertEquals(-10, camera.getCamY());
		// Ten more updates would move 100, but camY stops at -60.
		for (int i = 0; i < 10; i++) {
			camera.update(0);
		}
		assertEquals(-60, camera.getCamY());
		assertEquals(-15, camera.getbgCamY());

		hero.y = 305;
		camera.update(0);
		assertEquals(-50, camera.getCamY());
		for (int i = 0; i < 10; i++) {
			camera.update(0);
		}
		assertEquals(0, camera.getCamY());
	}
}
