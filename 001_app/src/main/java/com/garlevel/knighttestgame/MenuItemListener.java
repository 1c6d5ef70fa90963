/*
 * Sends the owning canvas to state 4 when item 0 or 1 fires an event, whatever the event type.
 */
package com.garlevel.knighttestgame;

import app.store.GameEvent;
import app.store.GameEventListener;

final class MenuItemListener implements GameEventListener {

    private final GameCanvas owner;

    MenuItemListener(GameCanvas owner) {
        this.owner = owner;
    }

    public final void onEvent(GameEvent event) {
        if (event.getItem().getId() == 0 || event.getItem().getId() == 1) {
            owner.setState(4);
        }
    }
}
