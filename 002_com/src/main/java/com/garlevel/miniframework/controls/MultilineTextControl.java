package com.garlevel.miniframework.controls;

import com.garlevel.gtantra.GFont;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped into the width of the control; '\n' breaks a line.
 */
public class MultilineTextControl extends TextControl {

	public MultilineTextControl(int id) {
		super(id);
	}

	public int getClassCode() {
		return 1003;
	}

	public void paint(Graphics g) {
		GFont paintFont = getPaintFont();
		if (paintFont != null) {
			paintFont.drawPage(g, text, 0, 0, width, -1, xAllign == 1 ? Graphics.TOP | Graphics.HCENTER
					: xAllign == 2 ? Graphics.TOP | Graphics.RIGHT : Graphics.TOP | Graphics.LEFT);
		}
	}
}
