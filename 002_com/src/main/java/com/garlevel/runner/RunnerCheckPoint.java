package com.garlevel.runner;

import com.garlevel.runner.model.AddedShape;

import java.util.Vector;

/**
 * The state of a level saved at a checkpoint: where the level data was read
 * up to, the objects then on screen (a copy of the list), the camera, the
 * hero's hearts, coins and ground level.
 */
public class RunnerCheckPoint {

	private int checkPointsBytes;
	private AddedShape nextObject;
	private Vector itemsStored = new Vector();
	private int camX, camY;
	private int availableheart;
	private int colleactedCoin;
	private int heroY;
	private int shaperemoved;

	public void setCheckPointsBytes(int checkPointsBytes) {
		this.checkPointsBytes = checkPointsBytes;
	}

	public int getCheckPointsBytes() {
		return checkPointsBytes;
	}

	public void setNextObject(AddedShape nextObject) {
		this.nextObject = nextObject;
	}

	public AddedShape getNextObject() {
		return nextObject;
	}

	public void insertOnScreenObjects(Vector onScreenObjects) {
		itemsStored = new Vector();
		for (int i = 0; i < onScreenObjects.size(); i++) {
			itemsStored.addElement(onScreenObjects.elementAt(i));
		}
	}

	/** A copy, so that the saved list survives the level being reloaded. */
	public Vector getItemsStored() {
		Vector items = new Vector();
		for (int i = 0; i < itemsStored.size(); i++) {
			items.addElement(itemsStored.elementAt(i));
		}
		return items;
	}

	public void setCamX(int camX) {
		this.camX = camX;
	}

	public int getCamX() {
		return camX;
	}

	public void setCamY(int camY) {
		this.camY = camY;
	}

	public int getCamY() {
		return camY;
	}

	public void setAvailableheart(int availableheart) {
		this.availableheart = availableheart;
	}

	public int getAvailableheart() {
		return availableheart;
	}

	public void setColleactedCoin(int colleactedCoin) {
		this.colleactedCoin = colleactedCoin;
	}

	public int getColleactedCoin() {
		return colleactedCoin;
	}

	public void setHeroY(int heroY) {
		this.heroY = heroY;
	}

	public int getHeroY() {
		return heroY;
	}

	public void setShaperemoved(int shaperemoved) {
		this.shaperemoved = shaperemoved;
	}

	public int getShaperemoved() {
		return shaperemoved;
	}
}
