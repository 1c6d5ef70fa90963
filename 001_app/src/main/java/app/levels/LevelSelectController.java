package app.levels;

import com.garlevel.knighttestgame.GameCanvas;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GladiatorEscapeMidlet;
import highscore.HighScoreScreen;
import sprite.BitmapFont;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectController {
    private HighScoreScreen view;
    
    public LevelSelectController(GameCanvas game, BitmapFont fontLarge, BitmapFont fontSmall, Image background) {
        BitmapFont fontWhite = new BitmapFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        fontWhite.setColor(16777215);
        GladiatorEscapeMidlet midlet;
        this.view = new HighScoreScreen(game, Display.getDisplay(midlet = GladiatorEscapeMidlet.getInstance()), GameConfig.screenWidth, GameConfig.screenHeight, 
        								fontWhite, fontLarge, fontSmall, background, "GladiatorEscape");
        this.view.setListener(this);
    }
        
    public final void handleCommand(int command) {
        this.view.startWithScore(command);
    }

    public final void paint(Graphics g) {
		this.view.paint(g);
	}

	public final void pointerPressed(int x, int y) {
		this.view.handleKey(x, y);
	}

	public final void pointerDragged(int x, int y) {
        this.view.pointerDragged(x, y);
	}

	public final void pointerReleased(int x, int y) {
     	this.view.pointerPressed(x, y);
	}

	public final void handleKeyAction(int eventCode, int value) {
      this.view.setTouchY(value);
	}

	public final void returnToMainMenu() {
        GameCanvas.getInstance().setState(6);        
    }
}
