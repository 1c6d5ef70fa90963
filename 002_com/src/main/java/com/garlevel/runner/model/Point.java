/*
 * Mutable integer point with an extra integer user data value; copy takes all three values from
 * another point, while toString prints only the coordinates.
 */
package com.garlevel.runner.model;

public class Point {
	private int _x;
	private int _y;
	private int userData;

	public Point() {
	}

	public Point(int x, int y) {
		this._x = x;
		this._y = y;
	}

	public int getUserData() {
		return userData;
	}

	public void setUserData(int userData) {
		this.userData = userData;
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public void setX(int x) {
		this._x = x;
	}

	public void setY(int y) {
		this._y = y;
	}

	public void copy(Point p) {
		setX(p.getX());
		setY(p.getY());
		setUserData(p.getUserData());

	}

	public String toString() {

		return "Point    {  _x=  " + _x + ",   _y=  " + _y + "}.....................";

	}

}
