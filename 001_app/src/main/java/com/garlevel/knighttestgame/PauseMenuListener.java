/*
 * Handles pause menu events for a GameScreen. Type 0 events clear the interrupted flag; item 2
 * resumes play, item 3 resets pendingAction and switches state, and item 5 sends the canvas to
 * state 5. Type 2 item 6 pauses sound.
 */
package com.garlevel.knighttestgame;

import com.garlevel.miniframework.ResourceManager;
import sound.SoundManager;
import app.store.GameEvent;
import app.store.GameEventListener;

final class PauseMenuListener implements GameEventListener {

    private final GameScreen owner;

    PauseMenuListener(GameScreen owner) {
        this.owner = owner;
    }

    public final void onEvent(GameEvent event) {
        if (event.getType() == 0) {
            if (event.getItem().getId() == 2) {
                GameCanvas.interrupted = false;
                // Track 0 is restarted only when nothing is playing and it is the current track.
                if (!SoundManager.getInstance().isPlaying() && SoundManager.getInstance().getTrack() == 0) {
                    SoundManager.getInstance().play(0);
                }
                owner.changeState(0);
                owner.menuLabel = "Pause";

                GameScreen.getInstance().changeState(0);

            }

            if (event.getItem().getId() == 3) {
                GameScreen.pendingAction = -1;
                owner.menuLabel = "Pause";
                owner.changeState(0);
                GameScreen.getInstance().changeState(1);

            }

            if (event.getItem().getId() == 5) {
                GameCanvas.getInstance().setState(5);
            }
            GameCanvas.interrupted = false;
        } else if (event.getType() == 2) {
            if (event.getItem().getId() == 6) {
                SoundManager.getInstance().pause();
            }
        }
        // Runs after every event, whatever its type or item, so the resource cache is cleared even
        // for items this listener ignores.
        ResourceManager.getInstance().clear();
    }

}
