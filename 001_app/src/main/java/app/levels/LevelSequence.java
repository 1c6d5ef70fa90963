/*
 * Steps through story panels, one per stage image, each with a menu container built from a menu
 * file numbered by the current index. loadScreen must run before showCurrent, paint or input
 * forwarding, since those use menus[index] directly. The right softkey advances; the left softkey,
 * or advancing past the last panel, tears down the current panel, resets to panel zero and starts
 * gameplay at level 0.
 */
package app.levels;

import com.garlevel.gtantra.GTantra;
import com.garlevel.knighttestgame.helper.SoundServer;
import com.garlevel.miniframework.Container;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.Util;
import com.garlevel.util.ImageLoadInfo;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestCanvas;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSequence {

	private Container[] menus;
	private int index;
	private ImageLoadInfo[] stages;

	public LevelSequence(ImageLoadInfo[] stages) {
		this.stages=stages;
		// Containers start null and are filled one slot at a time by loadScreen.
		menus = new Container[this.stages.length];
	}

	public final void startAll() {
		for (int i = 0; i < stages.length; i++)
			stages[i].loadImage();
	}

	/**
	 * Returns to panel zero and calls clear on every stage; built containers stay in the array.
	 */
	public final void restart() {
		index = 0;
		for (int i = 0; i < stages.length; i++)
			stages[i].clear();
	}

	public final void showCurrent() {
		Util.reallignContainer(menus[index]);
	}

	/**
	 * Skipped when the current panel was never built, so its stage is then not cleared either.
	 */
	private void finishCurrent() {
		if (menus[index]!=null) {
			menus[index].cleanup();
			ResourceManager.getInstance().clear();
			stages[index].clear();
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		menus[index].paintUI(g);
	}

	/**
	 * Softkeys are checked first, so the container never receives them.
	 */
	public final void handleInput(int keyCode, int gameAction) {
		if (com.garlevel.util.Util.isRightSoftkeyPressed(keyCode))
			advance();
		else if (com.garlevel.util.Util.isLeftSoftkeyPressed(keyCode))
			finish();
		else
			menus[index].keyPressed(keyCode, gameAction);
	}

	public final void keyReleased(int keyCode, int gameAction) {
		menus[index].keyReleased(keyCode, gameAction);
	}

	public final void pointerPressed(int x, int y) {
		menus[index].pointerPressed(x, y);
	}

	public final void pointerReleased(int x, int y) {
		menus[index].pointerReleased(x, y);
	}

	public final void pointerDragged(int x, int y) {
		menus[index].pointerDragged(x, y);
	}

	private static Image loadImage(String name) {
		Image image = null;
		try {
			image = Image.createImage("/" + name);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return image;
	}

	public final void loadScreen() {
		ResourceManager.getInstance().setFontResource(0, Constant.SMALLFONT);
		// Slot 1 holds the current stage's image; slots 7 to 9 hold button images, which are
		// reloaded for every panel.
		ResourceManager.getInstance().setImageResource(1, stages[index].getImage());
		ResourceManager.getInstance().setImageResource(7, loadImage("button_small.png"));
		ResourceManager.getInstance().setImageResource(8, loadImage("button_small_p.png"));
		ResourceManager.getInstance().setImageResource(9, loadImage("i_next.png"));
		try {
			// The file name carries the index, e.g. panel 2 reads /sotorymodmenu_2.menuex; the
			// layout is designed at 360x640 and scaled to the screen.
			menus[index] = Util.loadContainer(GTantra.getFileByteData("/sotorymodmenu_" + index + ".menuex"), 360, 640,Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT, true);
			menus[index].setEventManager(new MenuEventHandler(this));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The index must still point at the shown panel when finishCurrent runs, so restart comes
	 * after it.
	 */
	final void finish() {
		KnightTestCanvas.getInstance().chalengsMenu.selectedIndex = 0;
		KnightTestEngine.getInstance().levelGenerator
				.setCurrentLevel(KnightTestCanvas.getInstance().chalengsMenu.selectedIndex);
		if (!SoundServer.getInstance().isSoundOff())
			SoundServer.getInstance().playSound(0);
		KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_PLAY);
		finishCurrent();
		restart();

	}

	final void advance() {
		// after the last stage, reset the sequence and return to the menu
		if (index == stages.length - 1) {
			finishCurrent();
			restart();
			KnightTestCanvas.getInstance().chalengsMenu.selectedIndex = 0;
			KnightTestEngine.getInstance().levelGenerator
					.setCurrentLevel(KnightTestCanvas.getInstance().chalengsMenu.selectedIndex);
			if (!SoundServer.getInstance().isSoundOff())
				SoundServer.getInstance().playSound(0);
			KnightTestEngine.getInstance().setInGameStatus(Constant.STATE_GAME_PLAY);
		} else {
			// The old panel is released before the index moves, then the next one is loaded and
			// laid out.
			finishCurrent();
			index++;
			loadScreen();
			showCurrent();
		}
	}
}
