package com.garlevel.knighttestgame.helper;

import com.garlevel.knighttestgame.ui.ChallengesMenu;
import com.pririvan.arjunprince.KnightTestCanvas;

/**
 * Which level is played: quick play, or a level of the challenges.
 */
public class LevelGenerator {

	private boolean inLevelMode;
	private int currentLevel;

	public boolean isInLevelMode() {
		return inLevelMode;
	}

	public void setInLevelMode(boolean inLevelMode) {
		this.inLevelMode = inLevelMode;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public boolean isNextLevelThere() {
		return currentLevel + 1 < ChallengesMenu.TOTAL_LEVELS;
	}

	/** Unlocks the level after the current one; the current level stays. */
	public void updateLevel() {
		KnightTestCanvas.getInstance().getChalengsMenu().updateChallange(currentLevel + 1);
	}
}
