package com.garlevel.knighttestgame;

import com.garlevel.knighttestgame.ui.ChallengesMenu;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.pririvan.arjunprince.KnightTestCanvas;
import com.pririvan.arjunprince.KnightTestEngine;

public final class StageTransitionListener extends EventManager {
    private final KnightTestEngine owner;

    public StageTransitionListener(KnightTestEngine owner) {
        this.owner = owner;
    }

    public final void event(Event evt) {
        // only handle type 0
        if (evt.getEventId() == 0) {
            // ID 21 -> set GameCanvas state 5
            if (evt.getSource().getId() == 21) {
                KnightTestCanvas.getInstance().setGameState(5);
                return;
            }
            // ID 22 -> set GameFlow phase 1
            if (evt.getSource().getId() == 22) {
                this.owner.setInGameStatus(1);
            }
            // If difficulty == 0 -> switch to 1, enable next sprite
            if (KnightTestCanvas.challangeMode == 0) {
                KnightTestEngine.getInstance().levelGenerator.setInLevelMode(true);
                KnightTestEngine.getInstance().levelGenerator.setCurrentLevel(0);
                KnightTestCanvas.challangeMode = 1;
                ChallengesMenu.TOTAL_LEVELS = 10;
            }
            // ID 23 -> handle state 1 or 2
            else if (evt.getSource().getId() == 23) {
                if (this.owner.levelGenerator.isNextLevelThere()) {
                    this.owner.levelGenerator.setCurrentLevel(this.owner.levelGenerator.getCurrentLevel() + 1);
                } else if (KnightTestCanvas.challangeMode == 1) {
                    KnightTestEngine.getInstance().levelGenerator.setInLevelMode(true);
                    KnightTestEngine.getInstance().levelGenerator.setCurrentLevel(0);
                    KnightTestCanvas.challangeMode = 2;
                    ChallengesMenu.TOTAL_LEVELS = 10;
                }
            } else {
                return;
            }

            // force phase 1
            this.owner.setInGameStatus(1);
        }
    }
}
