/*
 * Custom shape that draws nothing but reports a 1 by 1 size, so it still takes part in rectangle
 * collision.
 */
package com.garlevel.runner.model;

import javax.microedition.lcdui.Graphics;

public class EmptyCustom extends CustomShape {

	@Override
	public void paint(Graphics g, int x, int y) {
	}

	@Override
	public int getHeight() {
		return 1;
	}

	@Override
	public int getWidth() {
		return 1;
	}

	@Override
	public void reset() {

	}
}
