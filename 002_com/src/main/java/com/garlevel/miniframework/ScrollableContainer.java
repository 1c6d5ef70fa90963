/*
 * Lets a container's children extend below its box and shows them shifted up by a vertical scroll,
 * scrollY, which keys, pointer drags and focus moves change. Painting translates by -scrollY and
 * pointer presses add scrollY, so children keep their unscrolled coordinates; reallign puts the
 * scroll back to 0.
 */
package com.garlevel.miniframework;

import com.garlevel.util.Util;

import javax.microedition.lcdui.Graphics;

/**
 * A container whose content may be taller than its box: it scrolls with the
 * pointer and with the keys, and keeps the focused control in view.
 */
public class ScrollableContainer extends Container {

	private int scrollY;
	private int lastY = -1;

	public ScrollableContainer(int id) {
		super(id);
	}

	public int getClassCode() {
		return 1001;
	}

	/**
	 * How far the lowest child reaches below the box: with y 0, height 200 and a child ending at
	 * 350 this is 150; it is 0 when every child fits.
	 */
	private int getMaxScroll() {
		int bottom = y + height;
		for (int i = 0; i < children.size(); i++) {
			Control child = (Control) children.elementAt(i);
			if (child.y + child.height > bottom) {
				bottom = child.y + child.height;
			}
		}
		return bottom - (y + height);
	}

	private void scrollBy(int dy) {
		scrollY = Math.max(0, Math.min(getMaxScroll(), scrollY + dy));
	}

	void reallign() {
		super.reallign();
		scrollY = 0;
	}

	/**
	 * Scrolls just enough that the newly focused child's top or bottom edge comes inside the box.
	 */
	void moveFocus(int step) {
		super.moveFocus(step);
		Control focused = getFocused();
		if (focused != null) {
			if (focused.y - scrollY < y) {
				scrollY = focused.y - y;
			} else if (focused.y + focused.height - scrollY > y + height) {
				scrollY = focused.y + focused.height - (y + height);
			}
		}
	}

	/**
	 * With nothing focused, up and down scroll one eighth of the height, 25 px for a 200-px box.
	 */
	public void keyPressed(int keyCode, int gameKey) {
		super.keyPressed(keyCode, gameKey);
		if (getFocused() == null) {
			if (Util.isUpPressed(gameKey)) {
				scrollBy(-(height >> 3));
			} else if (Util.isDownPressed(gameKey)) {
				scrollBy(height >> 3);
			}
		}
	}

	void paintTree(Graphics g) {
		if (!visible) {
			return;
		}
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.translate(0, -scrollY);
		super.paintTree(g);
		g.translate(0, scrollY);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public void pointerPressed(int px, int py) {
		lastY = py;
		super.pointerPressed(px, py + scrollY);
	}

	public void pointerReleased(int px, int py) {
		lastY = -1;
		super.pointerReleased(px, py + scrollY);
	}

	/**
	 * Dragging up (py falling) scrolls the content down by the same distance; drags are not passed
	 * to the children and count only after a press.
	 */
	public void pointerDragged(int px, int py) {
		if (lastY != -1) {
			scrollBy(lastY - py);
			lastY = py;
		}
	}
}
