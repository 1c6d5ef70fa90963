/*
 * Handles button events with event id 0 after a stage: source 21 returns to the menu, 22 reloads,
 * 23 moves to the next level, and finishing the tutorial switches to the easy levels. Sources 22
 * and 23, and any source except 21 while in tutorial mode, end with the in-game loading status
 * set.
 */
package com.garlevel.knighttestgame;

import com.garlevel.knighttestgame.ui.ChallengesMenu;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestCanvas;
import com.pririvan.arjunprince.KnightTestEngine;

public final class StageTransitionListener extends EventManager {
    private final KnightTestEngine owner;

    public StageTransitionListener(KnightTestEngine owner) {
        this.owner = owner;
    }

    public final void event(Event evt) {
        if (evt.getEventId() == 0) {
            // Home (21): back to the main menu
            if (evt.getSource().getId() == 21) {
                KnightTestCanvas.getInstance().setGameState(Constant.STATE_MENU_LOADING);
                return;
            }
            // Replay (22): load the level again
            if (evt.getSource().getId() == 22) {
                this.owner.setInGameStatus(Constant.STATE_INGAME_LOADING);
            }
            // after the tutorial: the first easy level
            if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_TUTORIAL) {
                // Reached for every source except 21 while in tutorial mode, 22 included, so
                // Replay also leaves the tutorial, starts easy level 0 and sets the loading status
                // again at the end.
                KnightTestEngine.getInstance().levelGenerator.setInLevelMode(true);
                KnightTestEngine.getInstance().levelGenerator.setCurrentLevel(0);
                KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_EASY;
                ChallengesMenu.TOTAL_LEVELS = Constant.EASY_LEVEL;
            }
            // Next (23): the next level, or after the last easy one the first hard one
            else if (evt.getSource().getId() == 23) {
                // In hard mode with no next level nothing changes here, and the current level is
                // loaded again.
                if (this.owner.levelGenerator.isNextLevelThere()) {
                    this.owner.levelGenerator.setCurrentLevel(this.owner.levelGenerator.getCurrentLevel() + 1);
                } else if (KnightTestCanvas.challangeMode == Constant.CHALLANGE_MODE_EASY) {
                    KnightTestEngine.getInstance().levelGenerator.setInLevelMode(true);
                    KnightTestEngine.getInstance().levelGenerator.setCurrentLevel(0);
                    KnightTestCanvas.challangeMode = Constant.CHALLANGE_MODE_HARD;
                    ChallengesMenu.TOTAL_LEVELS = Constant.HARD_LEVEL;
                }
            } else {
                return;
            }

            this.owner.setInGameStatus(Constant.STATE_INGAME_LOADING);
        }
    }
}
