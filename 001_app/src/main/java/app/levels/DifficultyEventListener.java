/*
 * Turns presses on menu controls into a difficulty setting and a game state. A type-0 event sets
 * the shared difficulty and switches the canvas state. A type-1 event only sets the difficulty and
 * does not leave the screen.
 */
package app.levels;

import app.store.GameEvent;
import app.store.GameEventListener;
import com.garlevel.knighttestgame.GameCanvas;

final class DifficultyEventListener
		implements GameEventListener {
	public final void handleEvent(GameEvent event) {
		
		if (event.getType() == 0) {
			switch(event.getSource().getId()) {
				case 7: 
			        GameCanvas.difficulty = 1;
			        GameCanvas.getInstance().setState(8);
			        break;
			      case 13:
			        GameCanvas.difficulty = 2;
			        GameCanvas.getInstance().setState(8);
			        break;
			      case 16:
			        GameCanvas.difficulty = 0;
			        GameCanvas.getInstance().setState(12);
			        break;
		        // Source 5 keeps the current difficulty and picks the state from it: difficulty 0
		        // goes to state 12, as source 16 does, and any other value goes to state 8.
		        case 5: 
		            if(GameCanvas.difficulty == 0) {
		        		GameCanvas.getInstance().setState(12);
		            } else {
		        		GameCanvas.getInstance().setState(8);
		            }
					break;
				case 4: //back
					GameCanvas.getInstance().setState(6);
					break;
			}
		} else if (event.getType() == 1) {
			switch(event.getSource().getId()) {
				case 7: GameCanvas.difficulty = 1;		break;
				case 13: GameCanvas.difficulty = 2;	break;
				case 16: GameCanvas.difficulty = 0;			break;
			}
		}
	}
}
