package com.garlevel.knighttestgame.helper;

/**
 * Walks a line from its first point to its second, a given number of pixels
 * along the longer axis at a time.
 */
public class LineWalker {

	private int x1, y1, dx, dy, length, walked;

	public void init(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		dx = x2 - x1;
		dy = y2 - y1;
		length = Math.max(Math.abs(dx), Math.abs(dy));
		walked = 0;
	}

	public boolean isOver() {
		return walked > length;
	}

	public int getX() {
		return length == 0 ? x1 : x1 + dx * walked / length;
	}

	public int getY() {
		return length == 0 ? y1 : y1 + dy * walked / length;
	}

	public void update(int stepPixels) {
		walked += stepPixels;
	}
}
