/*
 * Draws a framed box in a rectangle from four images: the centre image is tiled inside an inset
 * area, the horizontal edge image along top and bottom between the corners, the vertical edge
 * image along left and right, and the one corner image in all four corners, flipped or rotated to
 * fit each. The tile helper does all repeating: it clips to its strip and then restores the
 * caller's clip.
 */
package com.garlevel.miniframework;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A box drawn from a corner image (mirrored into the four corners), edge
 * images repeated along the sides and a centre image repeated inside, the
 * centre inset by the given number of pixels.
 */
public class CornersPNGBox {

	private Image corner, hEdge, vEdge, center;
	private int inset;

	public CornersPNGBox(Image corner, Image hEdge, Image vEdge, int inset, Image center) {
		this.corner = corner;
		this.hEdge = hEdge;
		this.vEdge = vEdge;
		this.inset = inset;
		this.center = center;
	}

	/**
	 * Draws nothing if any image is missing. Corners go last so they cover the ends of the edge
	 * strips; with width 100 and a 16-px corner, the top edge starts at x+16 and is 68 px long.
	 */
	public void paint(Graphics g, int x, int y, int width, int height) {
		if (corner == null || hEdge == null || vEdge == null || center == null) {
			return;
		}
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		int cw = corner.getWidth(), ch = corner.getHeight();
		tile(g, center, x + inset, y + inset, width - (inset << 1), height - (inset << 1));
		tile(g, hEdge, x + cw, y, width - (cw << 1), hEdge.getHeight());
		tile(g, hEdge, x + cw, y + height - hEdge.getHeight(), width - (cw << 1), hEdge.getHeight());
		tile(g, vEdge, x, y + ch, vEdge.getWidth(), height - (ch << 1));
		tile(g, vEdge, x + width - vEdge.getWidth(), y + ch, vEdge.getWidth(), height - (ch << 1));
		g.setClip(clipX, clipY, clipW, clipH);
		g.drawRegion(corner, 0, 0, cw, ch, Sprite.TRANS_NONE, x, y, 0);
		g.drawRegion(corner, 0, 0, cw, ch, Sprite.TRANS_MIRROR, x + width - cw, y, 0);
		g.drawRegion(corner, 0, 0, cw, ch, Sprite.TRANS_MIRROR_ROT180, x, y + height - ch, 0);
		g.drawRegion(corner, 0, 0, cw, ch, Sprite.TRANS_ROT180, x + width - cw, y + height - ch, 0);
	}

	/**
	 * Repeats the image rightward and downward from (x, y), clipped so the last copies are cut
	 * off; width 50 with a 16-px image draws at 0, 16, 32 and 48, the last showing 2 px. An empty
	 * or negative strip, as when the box is smaller than two corners, draws nothing.
	 */
	private static void tile(Graphics g, Image image, int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		g.clipRect(x, y, width, height);
		for (int ty = y; ty < y + height; ty += image.getHeight()) {
			for (int tx = x; tx < x + width; tx += image.getWidth()) {
				g.drawImage(image, tx, ty, 0);
			}
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
