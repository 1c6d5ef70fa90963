package com.garlevel.knighttestgame.helper;

/**
 * A thrown body in screen space (y grows downward): launched from a point at
 * an angle (90 straight up, 135 up and to the left) so that its apex is the
 * given height above the start, then falling under gravity. The update speed
 * is the time of one update in hundredths of a frame.
 */
public class ProjectileMotion {

	/** Gravity in pixels per frame per frame. */
	private static final int GRAVITY = 3;

	private int startX, startY;
	private int velocityX, velocityY;
	private int time;
	private int updateSpeed = 100;
	private boolean onHalf;

	public static int sin(int degree) {
		return (int) (Math.sin(Math.toRadians(degree)) * 16384);
	}

	public static int cos(int degree) {
		return (int) (Math.cos(Math.toRadians(degree)) * 16384);
	}

	public void initFromHeight(int x, int y, int height, int angle) {
		startX = x;
		startY = y;
		velocityY = (int) Math.sqrt(2 * GRAVITY * height);
		int sin = sin(angle);
		velocityX = sin == 0 ? 0 : velocityY * cos(angle) / sin;
		time = 0;
		onHalf = velocityY == 0;
	}

	public void setUpdateSpeed(int updateSpeed) {
		this.updateSpeed = updateSpeed;
	}

	public void update() {
		time += updateSpeed;
		if (GRAVITY * time >= velocityY * 100) {
			onHalf = true;
		}
	}

	public int getX() {
		return startX + velocityX * time / 100;
	}

	public int getY() {
		return startY - velocityY * time / 100 + GRAVITY * time * time / 20000;
	}

	/** Past the apex: falling. */
	public boolean isOnHalf() {
		return onHalf;
	}

	public void setIsOnHalf(boolean onHalf) {
		this.onHalf = onHalf;
	}
}
