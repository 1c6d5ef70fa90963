/*
 * Composite shape holding child placements whose positions are relative to the group's placement.
 * paint pushes the group's draw position into each child as its offset before drawing it.
 * Collision tests use those stored offsets, so hits follow the most recent paint. Update, reset,
 * rescale and collision walk the children in insertion order.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.util.Util;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ShapeGroup extends Shape {

	private Vector shapeGroup = new Vector();
	int width, height;

	/**
	 * Skips a placement whose shape is this group, so a group cannot hold itself directly; equals
	 * here is the identity test inherited from Object.
	 */
	public void addShape(AddedShape shape) {
		if (!equals(shape.getShape())) {
			shape.setParent(this);
			shapeGroup.addElement(shape);
		}

	}
	 /**
	  * Copies id and size and clones each child; the copies share their Shape objects with the
	  * originals, and addShape points each copy's parent at the new group.
	  */
	 public ShapeGroup clone_2() {
		ShapeGroup gp = new ShapeGroup();
		gp.setId(super.id);
		gp.width = this.width;
		gp.height = this.height;
		for (int i = 0; i < shapeGroup.size(); i++) {
			gp.addShape(((AddedShape) shapeGroup.elementAt(i)).clone());
		}
		return gp;
	}
	public void deserilize(InputStream bis) throws Exception {
		super.deserilize(bis);
		int size = Util.read(bis, 2);
		// Children read here are added directly; paint sets each child's parent on every call.
		for (int i = 0; i < size; i++) {
			AddedShape addedShape = new AddedShape();
			addedShape.deserilize(bis);
			shapeGroup.addElement(addedShape);
		}
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		if (shapeGroup.size() == 0) {
			return;
		}

		for (int i = 0; i < shapeGroup.size(); i++) {
			AddedShape object = (AddedShape) shapeGroup.elementAt(i);
			object.setParent(this);
			object.setAdditionalX(x);
			object.setAdditionalY(y);
			// A child draws only when both the shape-wide and the per-placement visibility flags
			// are set; its offset is stored either way.
			if(object.getShape().isIsVisible() && object.isIsVisible())
			{
				object.paint(g, 0);
			}

		}
	}
	/**
	 * Height is the lowest child bottom edge, y plus shape height, or 10 when empty; e.g. children
	 * at y 0 with height 30 and at y 40 with height 15 give 55.
	 */
	public void calculateHeight(AddedShape parent) {
		if (shapeGroup.size() == 0) {
			height = 10;
			return;
		}
		int maxY = Integer.MIN_VALUE;
		for (int i = 0; i < shapeGroup.size(); i++) {
			AddedShape object = (AddedShape) shapeGroup.elementAt(i);
			if (maxY < object.getY() + object.getShape().getHeight()) {
				maxY = object.getY() + object.getShape().getHeight();
			}
		}
		height = maxY;
	}

	@Override
	public void update(AddedShape shape) {
		for (int i = 0; i < shapeGroup.size(); i++) {
			AddedShape object = (AddedShape) shapeGroup.elementAt(i);
			if(object.getShape().isIsVisible() && object.isIsVisible())
			{
				object.update();
			}

		}
	}
	/**
	 * Same as calculateHeight along x, with 20 for an empty group; e.g. children at x 5 width 10
	 * and x 0 width 40 give 40.
	 */
	public void calculateWidth(AddedShape parent) {
		if (shapeGroup.size() == 0) {
			width = 20;
			return;
		}
		int maxX = Integer.MIN_VALUE;
		for (int i = 0; i < shapeGroup.size(); i++) {
			AddedShape object = (AddedShape) shapeGroup.elementAt(i);
			if (maxX < object.getX() + object.getShape().getWidth()) {
				maxX = object.getX() + object.getShape().getWidth();
			}
		}
		width = maxX;
	}
	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * @return the shapeGroup
	 */
	public Vector getShapeGroup() {
		return shapeGroup;
	}
	/**
	 * Clears each child's collision flag, makes it visible and resets custom shapes; positions are
	 * left as they are.
	 */
	public void reset(AddedShape parent) {
		for(int i=0; i<shapeGroup.size(); i++)
		{
			AddedShape object = (AddedShape )shapeGroup.elementAt(i);
			object.setCollisionOccured(false);
			object.setIsVisible(true);
			if(object.getShape()  instanceof CustomShape)
			{
				((CustomShape)object.getShape()).reset();
			}
		}
	}
	@Override
	public AddedShape checkCollision(int x, int y, int width, int height,
			AddedShape parent) {

		// Returns the first child hit in insertion order; a child group recurses through its own
		// children.
		for (int i = 0; i < shapeGroup.size(); i++) {
			AddedShape object = (AddedShape) shapeGroup.elementAt(i);
			AddedShape value = object.shape.checkCollision(x, y, width, height,
					object);
			if (value != null) {
				return value;
			}
		}

		return null;
	}
	/**
	 * Stops children from being scaled twice when the group's Shape is shared by several
	 * placements; nothing here clears it.
	 */
	private boolean isPorted= false;
	public void rescale(int persent) {
		if (isPorted) {
			return;
		}
		isPorted = true;
		for (int i = 0; i < shapeGroup.size(); i++) {
			AddedShape object = (AddedShape) shapeGroup.elementAt(i);
			object.rescale(persent);
		}
	}
}
