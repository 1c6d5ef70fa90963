/*
 * Holds one shared table of images by name and loads PNG resources scaled from a design size to
 * the screen size. initScreenSize must run before loadImage, which throws while either target size
 * is still 0. ImageResource fills and reads the table through putImage and findImage.
 */
package com.garlevel.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Keeps loaded images by name and loads images scaled to the
 * screen size.
 */
public final class ImageCache {
	private static ImageCache instance;

	private Hashtable images = new Hashtable();

	
	public static synchronized ImageCache getInstance() {
		if (instance == null)
			instance = new ImageCache();

		return instance;
	}
	
	private static int targetWidth;
	private static int targetHeight;
	
	/**
	 * Loads /name.png and scales each axis by target over design size; -1 keeps that axis at the
	 * image's own size. Example: with design width 176 and screen width 240, an 88 pixel wide
	 * image becomes 88 * 240 / 176 = 120. Prints any load failure and returns null.
	 */
	public static Image loadImage(String imageName, int designWidth, int designHeight) {
		if (targetHeight == 0 || targetWidth == 0) {
			throw new RuntimeException("Please initilize the Resource class, by calling init method.");
		}
			try {
				int deviceWidth = 0;
				int deviceHeight = 0;
				Image srcImage = Image.createImage("/" + imageName + ".png");

				if (targetWidth != designWidth || targetHeight != designHeight) {
					if (designWidth == -1)
						deviceWidth = srcImage.getWidth();
					else
						deviceWidth = (srcImage.getWidth() * targetWidth)
								/ designWidth;

					if (designHeight == -1)
						deviceHeight = srcImage.getHeight();
					else
						deviceHeight = (srcImage.getHeight() * targetHeight)
								/ designHeight;

					srcImage = GameUtils.scaleImage(srcImage, deviceWidth,
							deviceHeight);
				}

				return srcImage;
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return null;
	}

	/**
	 * A null image removes the entry; "" + name turns a null name into the key "null".
	 */
	protected final void putImage(String name, Image image) {

		if (image == null) {
			images.remove("" + name);
			return;
		}

		this.images.put("" + name, image);
	}
	
	public final Image getImage(String scrName) {
		if (images.get(scrName) == null) {
			throw new RuntimeException("Image not loaded yet.");
		}

		return (Image) images.get(scrName);
	}

	protected final Image findImage(String name) {
		return ((Image) this.images.get(name));
	}

	
	/**
	 * In landscape the screen's height and width are swapped.
	 */
	public static void initScreenSize(Displayable screenBase) {
	
		if (GameUtils.landscape) {
			targetWidth = screenBase.getHeight();
			targetHeight = screenBase.getWidth();
		}else{
			targetWidth  = screenBase.getWidth();
			targetHeight = screenBase.getHeight();
		}
	
	}

	
}
