/*
 * Base for shapes whose drawing, size and reset come from subclasses; collision is a rectangle
 * test of the placement position plus offset with the subclass width and height.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.util.Util;

import javax.microedition.lcdui.Graphics;

public abstract class CustomShape extends Shape {

	public abstract void paint(Graphics g, int x, int y);

	private int classId;
	@Override
	public AddedShape checkCollision(int x, int y, int width, int height,
			AddedShape parent) {
		if(Util.isRectCollision(parent.getX() + parent.getAdditionalX(),
				parent.getY()+ parent.getAdditionalY(), getWidth(), getHeight(), x, y,
				width, height))
		{
			return parent;
		}

		return null;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getClassId() {
		return classId;
	}

	public abstract int getWidth();
	public abstract int getHeight();

	/**
	 * ShapeGroup.reset calls this for each custom child when the group is reset.
	 */
	public abstract void reset();
}
