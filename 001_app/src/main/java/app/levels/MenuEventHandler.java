package app.levels;

import app.store.GameEvent;
import app.store.GameEventListener;

final class MenuEventHandler implements GameEventListener {
  private final LevelSequence handler;

  MenuEventHandler(LevelSequence sequence) {
    this.handler = sequence;
  }

  public final void handleEvent(GameEvent event) {
    if(event.getType() == 0) {
      switch(event.getSource().getId()) {
        case 5:
    		LevelSequence.showCurrent(this.handler);
    		break;

        case 1:
    		LevelSequence.startAll(this.handler);
    		break;
      }
    }
  }
}
