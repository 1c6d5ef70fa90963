package com.garlevel.camera;

/**
 * An object the camera can follow, or that tests collisions against a box.
 */
public interface CameraLockable {

	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

	/** What the object is: 0 the hero, 1 stone log, 2 log, 3 hammer, 4 pig. */
	public int lockedObjectIsOf();

	public int getAllignment();
}
