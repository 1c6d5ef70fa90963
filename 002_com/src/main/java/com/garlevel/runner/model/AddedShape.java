/*
 * Places a shared Shape at a position in a level and carries the state that belongs to this one
 * placement: visibility, a collision flag, user data, joint data and an offset set by the
 * enclosing group. deserilize reads the position and stores it as the reset point, which reset
 * returns to and rescale moves. It looks up the shape by id through RunnerManager instead of
 * reading it inline. Painting, updating and collision tests all go through the referenced Shape,
 * with this object supplying the coordinates.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.util.CustomSerilizable;
import com.garlevel.runner.util.Util;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class AddedShape implements CustomSerilizable {

	int x, y;

	Shape shape;

	private String userData;
	/**
	 * Offset that ShapeGroup.paint sets to the group's own draw position; it is added to x and y
	 * when painting and in every shape's collision test.
	 */
	private int additionalX, additionalY;

	ShapeGroup parent;

	private int id;

	private boolean collisionOccured = false;
	private boolean isVisible = true;
	private int jointInfo;
	private boolean isJointInfoThere;

	/**
	 * Position that reset restores; deserilize and rescale set it along with x and y, but setX and
	 * setY leave it unchanged.
	 */
	private int resetX, resetY;

	public void reset() {
		x = resetX;
		y = resetY;
	}

	/**
	 * Shallow copy: the Shape and parent objects are shared with the original, so changes to the
	 * shape show in both.
	 */
	public AddedShape clone() {
		AddedShape addedShape = new AddedShape();
		addedShape.x = this.x;
		addedShape.y = this.y;
		addedShape.shape = this.shape;
		addedShape.userData = this.userData;
		addedShape.id = this.id;

		addedShape.additionalX = this.additionalX;
		addedShape.additionalY = this.additionalY;
		addedShape.parent = this.parent;

		addedShape.collisionOccured = this.collisionOccured;
		addedShape.isVisible = this.isVisible;
		addedShape.resetX = this.resetX;
		addedShape.resetY = this.resetY;
		addedShape.jointInfo = this.jointInfo;
		addedShape.isJointInfoThere = this.isJointInfoThere;
		return addedShape;
	}

	public boolean isIsVisible() {
		return isVisible;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isCollisionOccured() {
		return collisionOccured;
	}

	public void setCollisionOccured(boolean collisionOccured) {
		this.collisionOccured = collisionOccured;
	}

	public void setParent(ShapeGroup parent) {
		this.parent = parent;
	}
	public ShapeGroup getParent() {
		return parent;
	}
	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
	/**
	 * camY is subtracted only from y, so the view scrolls vertically; ShapeGroup passes 0 because
	 * the child's offset already holds the camera shift of the group.
	 */
	public void paint(Graphics g, int camY) {
		shape.paintUi(g, x + additionalX, y + additionalY - camY);
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public String getUserData() {
		return userData;
	}

	public void setAdditionalX(int additionalX) {
		this.additionalX = additionalX;
	}

	public void setAdditionalY(int additionalY) {
		this.additionalY = additionalY;

	}
	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;

	}
	/**
	 * Stream order is signed 4-byte x, signed 4-byte y, 2-byte shape id, 2-byte placement id and a
	 * string. A 1-byte joint flag (1 means present) and a 2-byte joint value follow only when
	 * RunnerManager.isJointInfoPresent is set.
	 */
	public void deserilize(InputStream bis) throws Exception {
		x = resetX = Util.bytesToIntWithSign(bis, 4);
		y = resetY = Util.bytesToIntWithSign(bis, 4);
		int shapeId = Util.read(bis, 2);
		shape = RunnerManager.getManager().findShape(shapeId);
		id = Util.read(bis, 2);
		userData = Util.readString(bis);
		if (RunnerManager.isJointInfoPresent) {
			int checkJoint = Util.read(bis, 1);

			if (checkJoint == 1) {
				isJointInfoThere = true;
			} else {
				isJointInfoThere = false;
			}

			jointInfo = Util.read(bis, 2);
		}
	}
	public int getAdditionalX() {
		return additionalX;
	}

	public int getAdditionalY() {
		return additionalY;
	}

	public int getId() {
		return id;
	}

	public void update() {
		if (getShape() != null) {
			getShape().update(this);
		}
	}
	/**
	 * Scales the position and makes the scaled values the new reset point, then scales the shared
	 * shape; RectangleShape and ShapeGroup ignore repeat calls, so a shape shared by several
	 * placements is scaled only once.
	 */
	public void rescale(int persent) {
		x = resetX = RunnerManager.getScaleValue(x, persent );
		y = resetY = RunnerManager.getScaleValue(y, persent );
		getShape().rescale(persent);
	}
	public int getJointInfo() {
		return jointInfo;
	}

	public boolean isJointInfoThere() {
		return isJointInfoThere;
	}

}
