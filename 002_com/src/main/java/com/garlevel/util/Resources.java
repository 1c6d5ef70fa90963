/*
 * Keeps one shared instance with an id-to-Image table, plus static helpers that scale PNG
 * resources from a reference layout to the real screen. init must run first: it records the canvas
 * size, swapped in portrait mode, and loadResizeImage throws until both dimensions are nonzero.
 * loadResizeImage scales each image by the ratio of screen size to the layout size passed in, then
 * passes the pixel work to Util.resizeImageWithTransperency. The table is filled and emptied
 * through setImage and read with or without a check for a missing entry.
 */
package com.garlevel.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class Resources {
	
	public static final int DEFAULT_IMAGE_WIDTH_RESOLUTION = 320;
	public static final int DEFAULT_IMAGE_HEIGHT_RESOLUTION = 240;
	
	private static Resources instance;
	
	private Hashtable images = new Hashtable();
	
	static byte counter;

	/**
	 * Created on the first call; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized Resources getInstance() {
		if (null == instance) {
			instance = new Resources();
		}
		return instance;
	}
	
	public static final byte RESIZE_NONE = 0;
	public static final byte RESIZE_ONLY_WIDTH = 1;
	public static final byte RESIZE_ONLY_HEIGHT = 2;
	public static final byte RESIZE_BOTH = 3;

	
	/**
	 * Set by init and shared statically, so every caller sees the most recently recorded size.
	 */
	private static int screenWidth;
	private static int screenHeight;
	public static Image loadResizeImage(String fileName,int width,int height) {
		if (screenHeight == 0 || screenWidth == 0) {
			throw new RuntimeException("Please initilize the Resource class, by calling init method.");
		}
		try {
			int newWidth = 0;
			int newHeight = 0;
			Image img = Image.createImage("/"+fileName+".png"); 
			// When the layout size equals the screen size, the loaded image is returned unscaled.
			if (screenWidth == width && screenHeight == height) {
				return img;
			}
			
			if (width == -1) {
				newWidth = img.getWidth();
			}else {
				// Scales by screen over layout size: a 100-pixel-wide image drawn for a 320 layout
				// on a 240-wide screen becomes 100*240/320 = 75, truncated. A value of -1 keeps
				// the source size on that axis.
				newWidth = (img.getWidth() * (screenWidth)) / (width);
			}
			
			if (height == -1) {
				newHeight = img.getHeight();
			}else {
				newHeight = (img.getHeight() * (screenHeight)) / (height);
			}
			
			img = Util.resizeImageWithTransperency(img, newWidth, newHeight);
			
			return img; 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, such as a missing resource, prints a trace and returns null, so callers
		// must check for null.
		return null;
	}
	
	/**
	 * Adds image to the hash table, or removes the entry when image is null
	 * 
	 * @param id
	 * @param image
	 */
	protected void setImage(String id, Image image) {
		if (image == null) {
			// Keys are built with "" + id, so a null id becomes the string "null" and the
			// Hashtable accepts it.
			images.remove("" + id);
		} else {
			images.put("" + id, image);
		}
	}
	
	public Image getImageFromKey(String id){
		// Unlike getImage, a missing id throws here instead of returning null.
		if(images.get(id) == null){
			throw new RuntimeException("Image not loaded yet.");
		}
		return (Image)images.get(id);
	}
	
	protected Image getImage(String id) {
		return (Image) images.get(id);
	}
	
	public Image getImage(ImageLoadInfo id) {
		return id.getImage();
	}

	/**
	 * Although this is an instance method, it sets the static size used by loadResizeImage; in
	 * portrait mode width and height are swapped.
	 */
	public void init(Displayable canvas) {
		if (Util.isPortraitMode) {
			screenWidth = canvas.getHeight();
			screenHeight = canvas.getWidth();
		} else {
			screenWidth = canvas.getWidth();
			screenHeight = canvas.getHeight();
		}

	}  
}
