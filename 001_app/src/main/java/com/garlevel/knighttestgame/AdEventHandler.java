/*
 * Routes store menu events to game state and ad popups. For event type 0, item 2 turns off the
 * game screen's audio, moves the owning canvas to state 12 and raises the canvas sound flag. Item
 * 6 stops sound, then either sends the canvas to state 17 or, once GameCanvas.likeCount reaches 3,
 * shows two end popups built from key/value tables. For event type 2, item 4 pauses sound and
 * plays track 0 when nothing is playing.
 */
package com.garlevel.knighttestgame;

import sound.SoundManager;
import app.store.GameEvent;
import app.store.GameEventListener;
import java.util.Hashtable;

final class AdEventHandler implements GameEventListener {

    private final GameCanvas owner;

    AdEventHandler(GameCanvas owner) {
        this.owner = owner;
    }

    /**
     * Static, so every handler instance shares it. Each popup is given its own new table, and
     * afterwards the field holds only the second popup's settings.
     */
    static Hashtable vservConfigHashTable = null;

    public final void onEvent(GameEvent event) {
        if (event.getType() == 0) {
            if (event.getItem().getId() == 2) {
                GameScreen.getInstance().audio.setEnabled(false);
                owner.setState(12);
                GameCanvas.setSoundFlag(true);

            } else if (event.getItem().getId() == 6) {
                SoundManager.getInstance().stop();
                System.out.println("likcount" + GameCanvas.likeCount);
                if (GameCanvas.likeCount < 3) {
                    owner.setState(17);
                } else {
                    vservConfigHashTable = new Hashtable();
                    vservConfigHashTable.put("analyticsName", "YOUR_ANALYTICS_NAME");
                    vservConfigHashTable.put("propId", "YOUR_PROP_ID");
                    VservAgent vservAgentPopup = new VservAgent(GladiatorEscapeMidlet.getInstance(),vservConfigHashTable);
                    vservAgentPopup.showAtEnd();

                    vservConfigHashTable = new Hashtable();
                    vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
                    vservConfigHashTable.put("showAt", "both");
                    vservConfigHashTable.put("cancelLabel", "Continue");
                    vservConfigHashTable.put("viewMandatory_end", "true");
                    VSERV_BCI_CLASS_000 agentPopup = new VSERV_BCI_CLASS_000(GladiatorEscapeMidlet.getInstance(),vservConfigHashTable);
                    agentPopup.showAtEnd();

                }

            }
        } else if (event.getType() == 2) {
            if (event.getItem().getId() == 4) {
                SoundManager.getInstance().pause();
                if (!SoundManager.getInstance().isPlaying()) {
                    System.out.println("1");
                    SoundManager.getInstance().play(0);
                }
            }
        }
    }

}
