package com.garlevel.runner;

import com.garlevel.runner.model.AddedShape;

/**
 * What the runner reports to the game while a level plays.
 */
public interface RunnerListener {

	void levelOver();

	void shapeCollisionOcurrent(AddedShape addedShape);

	void shapeRemovedFromScreen(AddedShape addedShape);

	void shapeEnteredInScreen(AddedShape addedShape);
}
