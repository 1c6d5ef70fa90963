package app.levels;

import app.sound.SoundManager;
import sprite.SpriteSheet;
import app.store.AssetCache;
import app.store.BitReader;
import app.store.GameMenu;
import com.garlevel.knighttestgame.GameCanvas;
import com.garlevel.knighttestgame.GameConfig;
import com.garlevel.knighttestgame.GameScreen;
import com.garlevel.util.GameUtils;
import com.garlevel.util.ImageResource;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSequence {

	private GameMenu[] menus;
	private int index;
	private ImageResource[] stages;

	public LevelSequence(ImageResource[] stages) {
		this.stages=stages;
		menus = new GameMenu[this.stages.length];
	}

	public final void startAll() {
		for (int i = 0; i < stages.length; i++)
			stages[i].loadScaled();
	}

	private void restart() {
		index = 0;
		for (int i = 0; i < stages.length; i++)
			stages[i].load();
	}

	public final void showCurrent() {
		BitReader.showMenu(menus[index]);
	}

	private void finishCurrent() {
		if (menus[index]!=null) {
			menus[index].unload();
			AssetCache.getInstance().clear();
			stages[index].load();
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0);
		g.drawRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		menus[index].paint(g);
	}

	public final void handleInput(int i, int j) {
		if (GameUtils.isPrimaryKey(i))
			advance();
		else if (GameUtils.isSecondaryKey(i))
			finish();
		else
			menus[index].keyPressed(i, j);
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

	private static Image loadImage(String str) {
		Image image = null;
		try {
			image = Image.createImage(new StringBuffer().append("/").append(str)
					.toString());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return image;
	}

	public final void loadScreen() {
		AssetCache.getInstance().putImage(0, GameConfig.scoreBoard);
		AssetCache.getInstance().putImage(1, stages[index].getImage());
		AssetCache.getInstance().putImage(7, loadImage("button_small.png"));
		AssetCache.getInstance().putImage(8, loadImage("button_small_p.png"));
		AssetCache.getInstance().putImage(9, loadImage("i_next.png"));
		try {
			menus[index] = BitReader.loadMenu(SpriteSheet.loadResource(new StringBuffer()
					.append("/sotorymodmenu_").append(index).append(".menuex")
					.toString()), 360, 640,GameConfig.screenWidth, GameConfig.screenHeight, true);
			menus[index].setEventListener(new MenuEventHandler(this));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void finish() {
		GameCanvas.getInstance().choiceMenu.selectedIndex = 0;
		GameScreen.getInstance().mainMenu
				.setSelectedIndex(GameCanvas.getInstance().choiceMenu.selectedIndex);
		if (!SoundManager.getInstance().isPlaying())
			SoundManager.getInstance().play(0);
		GameScreen.getInstance().setState(0);
		finishCurrent();
		restart();

	}

	private void advance() {
		// after the last stage, reset the sequence and return to the menu
		if (index == stages.length - 1) {
			finishCurrent();
			restart();
			GameCanvas.getInstance().choiceMenu.selectedIndex = 0;
			GameScreen.getInstance().mainMenu
					.setSelectedIndex(GameCanvas.getInstance().choiceMenu.selectedIndex);
			if (!SoundManager.getInstance().isPlaying())
				SoundManager.getInstance().play(0);
			GameScreen.getInstance().setState(0);
		} else {
			finishCurrent();
			index++;
			loadScreen();
			showCurrent();
		}
	}
}
