/*
 * Reacts only to event id 0: source 2 calls goToExit, source 3 calls goToLike, and every other
 * source does nothing.
 */
package com.garlevel.knighttestgame;

import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.pririvan.arjunprince.FacebookLike;

public final class SoundEventListener extends EventManager {
    public final void event(Event evt) {
        if (evt.getEventId() == 0) {
            switch (evt.getSource().getId()) {
                case 2:
                    FacebookLike.goToExit();
                    return;
                case 3:
                    FacebookLike.goToLike();
                default:
            }
        }
    }
}
