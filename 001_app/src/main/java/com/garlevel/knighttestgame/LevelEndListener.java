/*
 * Reacts only to events of type 0: source 21 puts GameCanvas into state 5, source 23 sets the
 * owning GameFlow to phase 1, and any other source is ignored.
 */
package com.garlevel.knighttestgame;

import app.store.GameEvent;
import app.store.GameEventListener;

final class LevelEndListener implements GameEventListener {
    private final GameFlow owner;

    LevelEndListener(GameFlow owner) {
        this.owner = owner;
    }

    public final void onEvent(GameEvent evt) {
        if (evt.getType() == 0) {
            // ID 21 -> set GameCanvas state 5
            if (evt.getSource().getId() == 21) {
                GameCanvas.getInstance().setState(5);
            }
            // ID 23 -> set GameFlow phase 1
            if (evt.getSource().getId() == 23) {
                this.owner.setPhase(1);
            }
        }
    }
}
