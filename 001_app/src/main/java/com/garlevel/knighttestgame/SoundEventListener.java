package com.garlevel.knighttestgame;

import app.store.GameEvent;
import app.store.GameEventListener;

final class SoundEventListener implements GameEventListener {
    public final void onEvent(GameEvent evt) {
        if (evt.getType() == 0) {
            switch (evt.getSource().getId()) {
                case 2:
                    AdPromoController.recordLikeAndShowAds();
                    return;
                case 3:
                    AdPromoController.openFacebookAndAds();
                default:
            }
        }
    }
}
