/*
 * Base of every drawable shape: it holds the id, speed, user data and collidable flag read from
 * the stream. Drawing and collision go through final methods that delegate to subclass hooks,
 * while rescale and update are empty defaults. Each new instance takes an id from a static
 * counter, and deserilize then overwrites that id with the stored one.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.util.CustomSerilizable;
import com.garlevel.runner.util.Util;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public abstract class Shape implements CustomSerilizable {

	int id;

	public int speed;
	String userData;

	private boolean isVisible = true;
	protected boolean isRescaled  = false; 

	public void rescale(int persent) {

	}
	public void update(AddedShape shape) {

	}

	public boolean isCollidable = true;

	/**
	 * Static counter shared by all shapes and never reset here, so ids keep rising for every shape
	 * built during the run.
	 */
	public static int idGenerator;
	public static final int LINE_TYPE = 0;
	public static final int CIRCLE_TYPE = 1;
	public static final int IMAGE_TYPE = 2;
	public static final int GROUP_TYPE = 4;
	public static final int RECTANGLE_TYPE = 5;
	public static final int CUSTOM_TYPE_MAX = 10;

	public Shape() {
		id = idGenerator++;
	}

	public abstract void paint(Graphics g, int x, int y);

	public abstract int getWidth();
	public abstract int getHeight();

	/**
	 * Base record that each subclass reads before its own fields: 2-byte id, 1-byte speed, a
	 * string, then a boolean collidable flag.
	 */
	public void deserilize(InputStream bis) throws Exception {

		id = Util.read(bis,2);
		speed = Util.read(bis, 1);
		userData = Util.readString(bis);
		isCollidable = Util.readBool(bis);
	}

	/**
	 * Returns a display name from the runtime class; subclasses of CustomShape such as EmptyCustom
	 * report Custom.
	 */
	public String getType() {

		if (this instanceof LineShape) {
			return "Line";
		} else if (this instanceof CircleShape) {
			return "Cricle";
		} else if (this instanceof ImageShape) {
			return "Image";
		}
		else if(this instanceof CustomShape){
			return "Custom";
		}else if(this instanceof ShapeGroup){
			return "Group";
		}else if(this instanceof RectangleShape){
			return "Rectangle";
		}
		else {
			return "unknown";
		}
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the speed
	 */
	public int getSpeed() {
		return speed;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public String getUserData() {
		return userData;
	}

	/**
	 * @param isRoatating
	 *            whether the shape is collidable
	 */
	public void setIsCollidable(boolean isRoatating) {
		this.isCollidable = isRoatating;
	}
	/**
	 * @return whether the shape is collidable
	 */
	public boolean isIsCollidable() {
		return isCollidable;
	}

	public boolean isIsVisible() {
		return isVisible;
	}


	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;

	}

	public final void paintUi(Graphics g, int x, int y) {
		paint(g, x, y);
	}

	/**
	 * Public entry point for collision; subclasses implement checkCollision, which returns the
	 * placement that was hit or null.
	 */
	public final AddedShape checkRelativeCollision(int x, int y, int width, int height,
			AddedShape parent) {

		return checkCollision(x, y, width, height, parent);
	}

	protected abstract AddedShape checkCollision(int x, int y, int width, int height,
			AddedShape parent);



}
