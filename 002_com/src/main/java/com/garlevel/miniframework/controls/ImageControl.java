/*
 * Shows a background image, swapped for a selection image while selected, with an icon on top,
 * both centred at (width/2, height/2). resolve turns the three indices read from the menu data
 * into images from the ResourceManager, so those images must be cached there first; -1 means no
 * image.
 */
package com.garlevel.miniframework.controls;

import com.garlevel.miniframework.Control;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.runner.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A background image (another one while focused) with an icon centred on it.
 */
public class ImageControl extends Control {

	protected int imageIndex = -1, selectionImageIndex = -1, iconIndex = -1;

	private Image image, selectionImage;
	protected Image icon;

	public ImageControl(int id) {
		super(id);
	}

	public int getClassCode() {
		return 1005;
	}

	protected void resolve(ResourceManager resources) {
		image = imageIndex == -1 ? null : resources.getImageResource(imageIndex);
		selectionImage = selectionImageIndex == -1 ? null : resources.getImageResource(selectionImageIndex);
		icon = iconIndex == -1 ? null : resources.getImageResource(iconIndex);
	}

	/**
	 * ToggleIconControl overrides this to swap the icon, which is why paint calls it instead of
	 * reading the field.
	 */
	protected Image getIcon() {
		return icon;
	}

	public void paint(Graphics g) {
		Image background = isSelected() && selectionImage != null ? selectionImage : image;
		if (background != null) {
			g.drawImage(background, width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (getIcon() != null) {
			g.drawImage(getIcon(), width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Each index takes one byte, -1 being written as 255; the order must match deserializeFields,
	 * and a subclass's extra byte follows these three.
	 */
	protected void serializeFields(ByteArrayOutputStream bos) throws Exception {
		write(bos, imageIndex & 0xFF, 1);
		write(bos, selectionImageIndex & 0xFF, 1);
		write(bos, iconIndex & 0xFF, 1);
	}

	protected void deserializeFields(ByteArrayInputStream bis) throws Exception {
		imageIndex = readIndex(bis);
		selectionImageIndex = readIndex(bis);
		iconIndex = readIndex(bis);
	}
}
