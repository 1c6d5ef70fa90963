/*
 * Moves a point from a start toward a target along a straight line in 14-bit fixed point. setup
 * stores the start, the target (its third and fourth arguments) and per-step increments. Each
 * advance adds ten steps and refreshes the screen position read through the getters.
 */
package com.garlevel.util;

public final class Interpolator {
	private int startX;
	private int startY;
	private int posX;
	private int posY;
	private int targetX;
	private int targetY;
	private int stepX;
	private int stepY;
	private int screenX;
	private int screenY;
	private int tick = 0;
	
	private static int defaultSpeed = 6;
	
	public final void setup (int x0, int y0, int s0, int speed) {
		posX = x0;
		startX = x0;
		posY = y0;
		startY = y0;
		targetX = s0;
		targetY = speed;

		// The longer axis steps by 1 << 14, which is one pixel. Start (0,0) and target (100,50)
		// give stepX 16384 and stepY 8192, so one advance moves 10 and 5 pixels.
		int dx = Math.abs(targetX - startX);
		int dy = Math.abs(targetY - startY);

		// steps are 18.14 fixed point
		if (dx >= dy) {
			if (dx == 0) {
				stepX = 0;
				stepY = 0;
			} else {
				stepX = (dx << 14) / dx;
				stepY = (dy << 14) / dx;
			}
		} else {
			if (dy == 0) {
			} else {
				stepX = (dx << 14) / dy;
				stepY = (dy << 14) / dy;
			}
		}

		if (targetX < startX) {
			stepX = 0 - stepX;
		}

		if (targetY < startY) {
			stepY = 0 - stepY;
		}

		tick = 0;
	}

	/**
	 * The ft argument is not read, and the position is not clamped at the target.
	 */
	public final void advance (int ft) {
		for (int i = 0; i < 10; ++i) {
			posX += stepX;
			posY += stepY;
		}

		screenX = startX + (posX >> 14);
		screenY = startY + (posY >> 14);
	}

	public final int getScreenX () {
		return screenX;
	}

	public final int getScreenY () {
		return screenY;
	}

	public final void setScreenX (int x) {
		screenX = x;
	}

	public final void setScreenY (int y) {
		screenY = y;
	}
	
	public final int getTargetY() {
		return targetY;
	}
}
