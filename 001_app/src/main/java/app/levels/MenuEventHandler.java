/*
 * Forwards type-0 events to the level sequence it was built with: source 5 advances it and source
 * 1 finishes it. Other sources and event types are ignored.
 */
package app.levels;

import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;

final class MenuEventHandler extends EventManager {
  private final LevelSequence sequence;

  MenuEventHandler(LevelSequence sequence) {
    this.sequence = sequence;
  }

  public final void event(Event event) {
    if(event.getEventId() == 0) {
      switch(event.getSource().getId()) {
        case 5:
    		this.sequence.advance();
    		break;

        case 1:
    		this.sequence.finish();
    		break;
      }
    }
  }
}
