/*
 * Builds objects for the level loader: getNewShapeObject turns a shape type from the level file
 * into a new empty runner shape, getDynamicCustomClassObject turns a game class id into a new game
 * object, and newShapeLoaded adjusts a shape once it is loaded. Both factories return null for a
 * value they do not list, so callers must check for it.
 */
package com.garlevel.runner.customize;

import com.garlevel.knighttestgame.customShapes.Axe;
import com.garlevel.knighttestgame.customShapes.Bat;
import com.garlevel.knighttestgame.customShapes.Coin;
import com.garlevel.knighttestgame.customShapes.Crow;
import com.garlevel.knighttestgame.customShapes.Fire;
import com.garlevel.knighttestgame.customShapes.Goblin;
import com.garlevel.knighttestgame.customShapes.Hammer;
import com.garlevel.knighttestgame.customShapes.Log;
import com.garlevel.knighttestgame.customShapes.MovingLog;
import com.garlevel.knighttestgame.customShapes.Pig;
import com.garlevel.knighttestgame.customShapes.Rope;
import com.garlevel.knighttestgame.customShapes.Scorpion;
import com.garlevel.knighttestgame.customShapes.Spider;
import com.garlevel.knighttestgame.customShapes.StoneLog;
import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.model.AddedShape;
import com.garlevel.runner.model.CircleShape;
import com.garlevel.runner.model.CustomShape;
import com.garlevel.runner.model.ImageShape;
import com.garlevel.runner.model.LineShape;
import com.garlevel.runner.model.RectangleShape;
import com.garlevel.runner.model.Shape;
import com.garlevel.runner.model.ShapeGroup;
import com.pririvan.arjunprince.Constant;

import java.util.Vector;

/**
 * Makes the runner's shapes from the type byte of the level file, and the
 * game's own objects from their class id.
 */
public class Customize {

	/**
	 * Only the line, circle, image, group and rectangle types are known; any other type gives
	 * null.
	 */
	public static Shape getNewShapeObject(int objectType) {
		switch (objectType) {
		case Shape.LINE_TYPE:
			return new LineShape();
		case Shape.CIRCLE_TYPE:
			return new CircleShape();
		case Shape.IMAGE_TYPE:
			return new ImageShape();
		case Shape.GROUP_TYPE:
			return new ShapeGroup();
		case Shape.RECTANGLE_TYPE:
			return new RectangleShape();
		}
		return null;
	}

	/** A new object for each one placed in the level. */
	public static CustomShape getDynamicCustomClassObject(int classId) {
		// Related ids map to different classes: HAMMER_LOG gives Log, HAMMER_STONE_LOG gives
		// StoneLog and MOVING gives MovingLog, so adding a log kind needs its own case.
		switch (classId) {
		case Constant.AXE_CLS_ID:
			return new Axe();
		case Constant.FIRE_CLS_ID:
			return new Fire();
		case Constant.HAMMER_LOG_CLS_ID:
			return new Log();
		case Constant.HAMMER_CLS_ID:
			return new Hammer();
		case Constant.ROPE_CLS_ID:
			return new Rope();
		case Constant.GOBLINE_CLS_ID:
			return new Goblin();
		case Constant.MOVING_CLS_ID:
			return new MovingLog();
		case Constant.BAT_CLS_ID:
			return new Bat();
		case Constant.SCORPION_CLS_ID:
			return new Scorpion();
		case Constant.SPIDER_CLS_ID:
			return new Spider();
		case Constant.PIG_CLS_ID:
			return new Pig();
		case Constant.CROW_CLS_ID:
			return new Crow();
		case Constant.HAMMER_STONE_LOG_CLS_ID:
			return new StoneLog();
		case Constant.COIN_CLS_ID:
			return new Coin();
		}
		return null;
	}

	/** Pits are hidden: only their collision counts. */
	public static void newShapeLoaded(Shape shape) {
		// RunnerManager makes the hole test, so which shapes count as holes is decided there.
		if (RunnerManager.getManager().isHoleShape(shape)) {
			shape.setIsVisible(false);
		}
		// Only a group's direct members are checked; a group nested inside a group is hidden only
		// if it is itself a hole, and its own members are not visited.
		if (shape instanceof ShapeGroup) {
			Vector members = ((ShapeGroup) shape).getShapeGroup();
			for (int i = 0; i < members.size(); i++) {
				Shape member = ((AddedShape) members.elementAt(i)).getShape();
				if (RunnerManager.getManager().isHoleShape(member)) {
					member.setIsVisible(false);
				}
			}
		}
	}
}
