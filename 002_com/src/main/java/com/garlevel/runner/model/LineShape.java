/*
 * Line segment whose endpoints are relative to the placement position; drawing and collision add
 * the placement position, and collision also adds the offset, to both endpoints.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.util.Util;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class LineShape extends Shape {

	int x1, y1, x2, y2;

	public void paint(Graphics g, int x, int y) {
		g.setColor(0xff0000);
		g.drawLine(x1 + x, y1 + y, x2 + x, y2 + y);
	}

	public void deserilize(InputStream bis) throws Exception {
		super.deserilize(bis);
		// Stream order is x1, x2, y1, y2, each read as 4 bytes through Util.read.
		x1 =Util.read(bis, 4);
		x2 =Util.read(bis, 4);
		y1 =Util.read(bis, 4);
		y2 =Util.read(bis, 4);
	}

	public void setCoordinate(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	@Override
	public int getWidth() {
		// Size is the larger endpoint coordinate measured from the placement origin, e.g.
		// endpoints (3,0) and (10,5) give width 10 and height 5.
		return Math.max(x1, x2);
	}

	@Override
	public int getHeight() {
		return Math.max(y1, y2);
	}

	@Override
	public AddedShape checkCollision(int x, int y, int width, int height,
			AddedShape parent) {
		if(Util.lineToRectangle(x1+parent.getX() + parent.getAdditionalX(), y1+parent.getY()+ parent.getAdditionalY(),
				x2+parent.getX() + parent.getAdditionalX(), y2+parent.getY()+ parent.getAdditionalY(),
				x, y, width, height))
		{
			return parent;
		}

		return null;
	}
}
