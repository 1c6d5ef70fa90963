/*
 * Draws a string in a bitmap font, vertically centred and aligned left, centred or right, over an
 * optional background image centred in the control. Normal and selection versions of font, palette
 * and image sit side by side; resolve turns the indices from the menu data into fonts and images
 * from the ResourceManager, and getPaintFont and paint pick between them by isSelected.
 * MultilineTextControl reuses the fields and getPaintFont with its own paint.
 */
package com.garlevel.miniframework.controls;

import com.garlevel.gtantra.GFont;
import com.garlevel.miniframework.Control;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.runner.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One line of text in a bitmap font, on an optional background image; the
 * selection font, palette and image are used while it holds the focus.
 */
public class TextControl extends Control {

	protected String text = "";
	protected int fontIndex, selectionFontIndex;
	protected int pallate, selectionPallate;
	/**
	 * 0 left, 1 centred, 2 right; any other value paints left-aligned.
	 */
	protected int xAllign;
	protected int imageIndex = -1, selectionImageIndex = -1;

	protected GFont font, selectionFont;
	private Image image, selectionImage;

	public TextControl(int id) {
		super(id);
	}

	public int getClassCode() {
		return 1002;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPallate(int pallate) {
		this.pallate = pallate;
	}

	public void setSelectionPallate(int selectionPallate) {
		this.selectionPallate = selectionPallate;
	}

	public void setFont(GFont font) {
		this.font = font;
	}

	public void setSelectionFont(GFont selectionFont) {
		this.selectionFont = selectionFont;
	}

	public void setXAllign(int xAllign) {
		this.xAllign = xAllign;
	}

	/**
	 * Font indices have no -1 case and are always looked up, so an uncached index leaves that font
	 * null and nothing is drawn for it.
	 */
	protected void resolve(ResourceManager resources) {
		font = resources.getFontResource(fontIndex);
		selectionFont = resources.getFontResource(selectionFontIndex);
		image = imageIndex == -1 ? null : resources.getImageResource(imageIndex);
		selectionImage = selectionImageIndex == -1 ? null : resources.getImageResource(selectionImageIndex);
	}

	/** The font to draw with, set to the palette of the current state. */
	protected GFont getPaintFont() {
		// The palette follows the selection state even when the normal font stands in for a
		// missing selection font. The colour is set on every call because controls resolving the
		// same index get the same cached font object.
		GFont paintFont = isSelected() && selectionFont != null ? selectionFont : font;
		if (paintFont != null) {
			paintFont.setColor(isSelected() ? selectionPallate : pallate);
		}
		return paintFont;
	}

	public void paint(Graphics g) {
		Image background = isSelected() && selectionImage != null ? selectionImage : image;
		if (background != null) {
			g.drawImage(background, width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		GFont paintFont = getPaintFont();
		if (paintFont == null) {
			return;
		}
		// Centres the font's line height: height 30 with a 12-px font gives textY 9.
		int textY = (height - paintFont.getFontHeight()) >> 1;
		if (xAllign == 1) {
			paintFont.drawString(g, text, width >> 1, textY, Graphics.TOP | Graphics.HCENTER);
		} else if (xAllign == 2) {
			paintFont.drawString(g, text, width, textY, Graphics.TOP | Graphics.RIGHT);
		} else {
			paintFont.drawString(g, text, 0, textY, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void serializeFields(ByteArrayOutputStream bos) throws Exception {
		writeString(bos, text);
		write(bos, fontIndex, 1);
		write(bos, selectionFontIndex, 1);
		write(bos, pallate, 1);
		write(bos, selectionPallate, 1);
		write(bos, xAllign, 1);
		write(bos, imageIndex & 0xFF, 1);
		write(bos, selectionImageIndex & 0xFF, 1);
	}

	/**
	 * Reads in exactly the order serializeFields writes: text, two font indices, two palettes,
	 * alignment, then the two image indices.
	 */
	protected void deserializeFields(ByteArrayInputStream bis) throws Exception {
		text = Util.readString(bis);
		fontIndex = Util.read(bis, 1);
		selectionFontIndex = Util.read(bis, 1);
		pallate = Util.read(bis, 1);
		selectionPallate = Util.read(bis, 1);
		xAllign = Util.read(bis, 1);
		imageIndex = readIndex(bis);
		selectionImageIndex = readIndex(bis);
	}
}
