package com.garlevel.knighttestgame.helper;

import com.garlevel.util.Util;

/**
 * Geometry helpers of the game.
 */
public class Utility {

	/** Whether the point (px, py) lies in the rectangle. */
	public static boolean checkCollision(int x, int y, int width, int height, int px, int py) {
		return Util.isInRect(x, y, width, height, px, py);
	}
}
