/*
 * Base for simple screens. paintUi draws the subclass content, then the title and soft key labels
 * over it. callKeyPress and handlePointerPressed turn soft key presses into listener calls and
 * pass other keys to the subclass, so setListener must be called before any input arrives.
 */
package com.garlevel.knighttestgame.ui;

import com.garlevel.gtantra.GFont;
import com.garlevel.knighttestgame.adapter.GameEventListener;
import com.garlevel.util.Util;
import com.pririvan.arjunprince.Constant;

import javax.microedition.lcdui.Graphics;

/**
 * A screen drawn on the game's canvas with a title and two soft keys: the
 * left one reports 0 to the listener, the right one 1 (by key or by touch).
 */
public abstract class CustomCanvas {

	protected GFont font;
	protected String lsk, rsk, title;
	protected GameEventListener listener;

	public CustomCanvas(GFont font, String lsk, String rsk, String title) {
		this.font = font;
		this.lsk = lsk;
		this.rsk = rsk;
		this.title = title;
	}

	public void setListener(GameEventListener listener) {
		this.listener = listener;
	}

	public void init() {
	}

	protected abstract void paint(Graphics g);

	protected abstract void keyPressed(int gameKey);

	public void paintUi(Graphics g) {
		paint(g);
		font.setColor(0);
		font.drawString(g, title, Constant.SCREEN_WIDTH >> 1, 0, Graphics.TOP | Graphics.HCENTER);
		// Labels sit one font height above the bottom, while their touch zones are twice that
		// tall.
		int bottomY = Constant.SCREEN_HEIGHT - font.getFontHeight();
		font.drawString(g, lsk, 0, bottomY, Graphics.TOP | Graphics.LEFT);
		font.drawString(g, rsk, Constant.SCREEN_WIDTH, bottomY, Graphics.TOP | Graphics.RIGHT);
	}

	public void callKeyPress(int keyCode, int gameKey) {
		// Soft keys are matched on the raw key code before the game key is handed to keyPressed.
		if (Util.isLeftSoftkeyPressed(keyCode)) {
			listener.listenSoftKeys(Constant.LSK_VALUE);
		} else if (Util.isRightSoftkeyPressed(keyCode)) {
			listener.listenSoftKeys(Constant.RSK_VALUE);
		} else {
			keyPressed(gameKey);
		}
	}

	/** Returns true when a soft key took the press. */
	public boolean handlePointerPressed(int x, int y) {
		// Touch zones are two font heights tall at the bottom and as wide as the label plus two
		// font heights; e.g. font height 10 and a 30-pixel label give a 50 by 20 zone in the
		// bottom-left corner, which is checked first.
		int top = Constant.SCREEN_HEIGHT - (font.getFontHeight() << 1);
		int height = font.getFontHeight() << 1;
		if (Util.isInRect(0, top, font.getStringWidth(lsk) + height, height, x, y)) {
			listener.listenSoftKeys(Constant.LSK_VALUE);
			return true;
		}
		int width = font.getStringWidth(rsk) + height;
		if (Util.isInRect(Constant.SCREEN_WIDTH - width, top, width, height, x, y)) {
			listener.listenSoftKeys(Constant.RSK_VALUE);
			return true;
		}
		return false;
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void update() {
	}
}
