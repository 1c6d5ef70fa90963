/*
 * Draws text with a sprite-sheet font. Each character maps to the sheet frame at its position in
 * charMap, trying the exact character, then its upper case, then its lower case. drawString
 * measures and advances by the same frame widths. A character with no frame still takes a
 * space-sized gap. drawPage splits text into lines and hands each one to drawString.
 */
package com.garlevel.gtantra;

import javax.microedition.lcdui.Graphics;

/**
 * Bitmap font on top of a GTantra sheet: frame i of the sheet is the glyph of
 * character i of the character map. A character missing from the map is looked
 * up in the other case, else drawn as a space.
 */
public class GFont {

	private GTantra tantra;
	private String charMap;
	/**
	 * Width used for characters that have no frame; while it is 0, the width of frame 0 is used
	 * instead.
	 */
	private int spaceCharactorWidth;

	public GFont(byte[] gtData, String charMap, boolean createImages) {
		this.charMap = charMap;
		tantra = new GTantra();
		tantra.Load(gtData, createImages);
	}

	/**
	 * Returns -1 when no case form is in the map; e.g. 'a' with a map holding only 'A' resolves to
	 * A's frame.
	 */
	private int getFrame(char ch) {
		int frame = charMap.indexOf(ch);
		if (frame == -1) {
			frame = charMap.indexOf(Character.toUpperCase(ch));
		}
		if (frame == -1) {
			frame = charMap.indexOf(Character.toLowerCase(ch));
		}
		return frame;
	}

	private int getCharWidth(char ch) {
		int frame = getFrame(ch);
		if (frame == -1) {
			return spaceCharactorWidth != 0 ? spaceCharactorWidth : tantra.getFrameWidth(0);
		}
		return tantra.getFrameWidth(frame);
	}

	public int getFontHeight() {
		return tantra.getFrameHeight(0);
	}

	public int getStringWidth(String str) {
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			width += getCharWidth(str.charAt(i));
		}
		return width;
	}

	public int getStringHeight(String str) {
		return getFontHeight();
	}

	public void setColor(int pallate) {
		tantra.setPalette(pallate);
	}

	public void setSpaceCharactorWidth(int width) {
		spaceCharactorWidth = width;
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor) {
		// HCENTER wins over RIGHT and VCENTER over BOTTOM; e.g. a 40-pixel string centred at x 100
		// starts at 80.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= getStringWidth(str) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= getStringWidth(str);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getFontHeight() >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getFontHeight();
		}
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			int frame = getFrame(ch);
			if (frame != -1) {
				// The frame's minimum x and y are subtracted, so the glyph's extent rather than
				// the frame origin lands at the pen position.
				tantra.DrawFrame(g, frame, x - tantra.getFrameMinimumX(frame), y - tantra.getFrameMinimumY(frame), 0);
			}
			// An unmapped character moves the pen on without drawing anything.
			x += getCharWidth(ch);
		}
	}

	/**
	 * Draws the text word-wrapped into a box of the given width; '\n' breaks a
	 * line. A height of -1 leaves the box unbounded.
	 */
	public void drawPage(Graphics g, String text, int x, int y, int width, int height, int anchor) {
		int lineX = x;
		int lineAnchor = Graphics.TOP | Graphics.LEFT;
		if ((anchor & Graphics.HCENTER) != 0) {
			lineX = x + (width >> 1);
			lineAnchor = Graphics.TOP | Graphics.HCENTER;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			lineX = x + width;
			lineAnchor = Graphics.TOP | Graphics.RIGHT;
		}
		int lineY = y;
		int start = 0;
		// Using <= means a trailing '\n' gives one more, empty, line, and empty text still draws
		// one empty line.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			String paragraph = text.substring(start, end);
			String line = "";
			int wordStart = 0;
			while (wordStart <= paragraph.length()) {
				int wordEnd = paragraph.indexOf(' ', wordStart);
				if (wordEnd == -1) {
					wordEnd = paragraph.length();
				}
				String word = paragraph.substring(wordStart, wordEnd);
				String candidate = line.length() == 0 ? word : line + " " + word;
				// A word moves to a new line only when the current line already holds text, so a
				// word wider than the box is drawn unbroken on its own line.
				if (line.length() != 0 && getStringWidth(candidate) > width) {
					// Drawing stops at the first line whose bottom would pass y + height, and
					// every line after it is dropped.
					if (height != -1 && lineY + getFontHeight() > y + height) {
						return;
					}
					drawString(g, line, lineX, lineY, lineAnchor);
					lineY += getFontHeight();
					line = word;
				} else {
					line = candidate;
				}
				wordStart = wordEnd + 1;
			}
			if (height != -1 && lineY + getFontHeight() > y + height) {
				return;
			}
			drawString(g, line, lineX, lineY, lineAnchor);
			lineY += getFontHeight();
			start = end + 1;
		}
	}
}
