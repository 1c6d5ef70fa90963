/*
 * Owns a scrolling background built from one of two configured backgrounds, chosen by a static
 * mode shared by all instances: 0 picks bg1, any other value bg2.
 */
package app.levels;

import com.garlevel.knighttestgame.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class LevelView {

	private ScrollingBackground view;
	private static int mode = 0;
	
	public static void setMode(int mode){
		LevelView.mode = mode;
	}
	public final void create() {
		if(mode == 0){
		this.view = new ScrollingBackground(
				GameConfig.bg1.getImage(), 0,
				GameConfig.offsetX);
		}else
			this.view = new ScrollingBackground(
					GameConfig.bg2.getImage(), 0,
					GameConfig.offsetX);
	}
	
	public static void releaseMode(){
		if(mode == 0){
		 GameConfig.bg1.loadScaled();
		}else
			GameConfig.bg2.loadScaled();	
	}

	public final void dispose() {
		GameConfig.bg2.load();
		GameConfig.bg1.load();
		this.view = null;
	}

	/**
	 * Reloads the background the current mode did not use, then drops the view.
	 */
	public final void stop() {
		if(mode == 0){
		GameConfig.bg2.load();
		}else
			GameConfig.bg1.load();
		this.view = null;
	}

	/**
	 * Clears to white first, so the screen is white when no view exists.
	 */
	public final void paint(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		if (this.view != null) {
			this.view.drawBackground(g);
		}
	}

	public final void update() {
		if (this.view != null) {
			this.view.scroll();
		}
	}
	
}
