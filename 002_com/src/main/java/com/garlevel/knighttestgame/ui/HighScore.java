/*
 * Leaderboard screen: builds a full-screen LeaderBoard on the application's display and passes
 * painting, keys and pointer input to it unchanged. It registers itself as the listener, so
 * leaving the leaderboard returns the game to the main menu.
 */
package com.garlevel.knighttestgame.ui;

import com.garlevel.gtantra.GFont;
import com.garlevel.leaderBoard.LeaderBoard;
import com.garlevel.leaderBoard.LeaderBoardListener;
import com.pririvan.arjunprince.ArjunBaliMidlet;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScore implements LeaderBoardListener {
    private LeaderBoard view;
    
    public HighScore(KnightTestCanvas game, GFont fontLarge, GFont fontSmall, Image background) {
        ArjunBaliMidlet midlet;
        // The large font fills both of the first two font parameters and the small font the third.
        this.view = new LeaderBoard(game, Display.getDisplay(midlet = ArjunBaliMidlet.getInstance()), Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, 
        								fontLarge, fontLarge, fontSmall, background, "GladiatorEscape");
        this.view.setListener(this);
    }
        
    public final void start(int command) {
        this.view.start(command);
    }

    public final void paint(Graphics g) {
		this.view.paint(g);
	}

	public final void keyPressed(int gameKey, int keyCode) {
		this.view.keyPressed(gameKey, keyCode);
	}

	public final void pointerDragged(int x, int y) {
        this.view.pointerDragged(x, y);
	}

	public final void pointerPressed(int x, int y) {
     	this.view.pointerPressed(x, y);
	}

	public final void pointerReleased(int x, int y) {
      this.view.pointerReleased(x, y);
	}

	/**
	 * Runs when the leaderboard reports that the user backed out of it.
	 */
	public final void onBackFromLeaderBoard() {
        KnightTestCanvas.getInstance().setGameState(Constant.STATE_MAIN_MENU);        
    }
}
