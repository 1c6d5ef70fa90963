package com.garlevel.knighttestgame;

import app.levels.LevelSelectScreen;
import app.store.GameEvent;
import app.store.GameEventListener;

final class StageTransitionListener implements GameEventListener {
    private final GameFlow owner;

    StageTransitionListener(GameFlow owner) {
        this.owner = owner;
    }

    public final void onEvent(GameEvent evt) {
        // only handle type 0
        if (evt.getType() == 0) {
            // ID 21 -> set GameCanvas state 5
            if (evt.getSource().getId() == 21) {
                GameCanvas.getInstance().setState(5);
            }
            // ID 22 -> set GameFlow phase 1
            if (evt.getSource().getId() == 22) {
                this.owner.setPhase(1);
            }
            // If difficulty == 0 -> switch to 1, enable next sprite
            if (GameCanvas.difficulty == 0) {
                GameFlow.getInstance().forwardSprite.setEnabled(true);
                GameFlow.getInstance().forwardSprite.setIndex(0);
                GameCanvas.difficulty = 1;
                LevelSelectScreen.levelsPerMode = 30;
            }
            // ID 23 -> handle state 1 or 2
            else if (evt.getSource().getId() == 23) {
                if (this.owner.forwardSprite.isFinished()) {
                    this.owner.forwardSprite.setIndex(this.owner.forwardSprite.getCount() + 1);
                } else if (GameCanvas.difficulty == 1) {
                    GameFlow.getInstance().forwardSprite.setEnabled(true);
                    GameFlow.getInstance().forwardSprite.setIndex(0);
                    GameCanvas.difficulty = 2;
                    LevelSelectScreen.levelsPerMode = 20;
                }
            } else {
                return;
            }

            // force phase 1
            this.owner.setPhase(1);
        }
    }
}
