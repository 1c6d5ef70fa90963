/*
 * Handles only type 0 events. Item 4 sends the canvas to state 5, while items 6 and 7 put the
 * owning screen in state 1; item 7 first resets GameScreen.pendingAction to -1.
 */
package com.garlevel.knighttestgame;

import app.store.GameEvent;
import app.store.GameEventListener;

final class ResumeMenuListener implements GameEventListener {

    private final GameScreen owner;

    ResumeMenuListener(GameScreen owner) {
        this.owner = owner;
    }

    public final void onEvent(GameEvent event) {
        if (event.getType() == 0) {

            if (event.getItem().getId() == 4) {
                GameCanvas.getInstance().setState(5);
            }

            if (event.getItem().getId() == 6) {
                owner.changeState(1);

            }
            if (event.getItem().getId() == 7) {
                GameScreen.pendingAction = -1;
                owner.changeState(1);
            }
        }
    }

}
