/*
 * Circle shape whose 2-byte radius follows the base Shape fields in the stream; it draws and
 * collides inside the square of side twice the radius whose top-left corner is the given position.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.util.Util;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class CircleShape extends Shape {

	private int radius;
	public void deserilize(InputStream bis) throws Exception {
		super.deserilize(bis);
		radius =Util.read(bis, 2);
	}

	public void paint(Graphics g, int x, int y) {
		g.setColor(0xff0000);
		g.fillArc(x, y, radius << 1, radius << 1, 0, 360);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getWidth() {
		return radius << 1;
	}

	public int getHeight() {
		return radius << 1;
	}

	/**
	 * The circle centre is the placement position plus offset plus radius, e.g. a placement at
	 * (10,20) with radius 5 tests a circle centred at (15,25).
	 */
	@Override
	public AddedShape checkCollision(int x, int y, int width, int height,
			AddedShape parent) {
		if(Util.circleToRectangle(parent.getX()+radius+parent.getAdditionalX(), parent.getY()+radius+parent.getAdditionalY(), radius, x, y, width, height))
		{
			return parent;
		}

		return null;
	}
}
