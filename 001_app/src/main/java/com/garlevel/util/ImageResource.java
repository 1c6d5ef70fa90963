/*
 * Names one image and how to scale it, and loads it into the shared ImageCache on demand.
 * loadScaled loads only when the name is not cached yet. load clears the entry so that the next
 * loadScaled reloads it. getImage throws until a load has succeeded.
 */
package com.garlevel.util;

import javax.microedition.lcdui.Image;

/**
 * A resource for an image that offers scaling capabilities
 */
public final class ImageResource {
	private String imageName;
	private byte scaleMode;
	
	public ImageResource(String imageName, byte scaleMode) {
			this.imageName = imageName;
			this.scaleMode = scaleMode;
	}
	
	public final void load() {
		ImageCache.getInstance().putImage(this.imageName,null);
	}
	
	public final Image getImage() {
		
		if (ImageCache.getInstance().findImage(this.imageName) == null) {
			throw new RuntimeException("Exception: Please load the image: "+imageName);
		}
		
		return (Image)ImageCache.getInstance().findImage(this.imageName);
	}
	
	public final void loadScaled() {
		boolean imageMissing = ImageCache.getInstance().findImage(this.imageName) == null;

		if (!imageMissing) {
			return;
		}
		
		// Mode 0 keeps the native size, 1 scales width against a 176 design width, 2 scales height
		// against 220, and 3 scales both. Any other mode loads nothing, so getImage then throws.
		switch (scaleMode) {
		case 0:
			ImageCache
					.getInstance()
					.putImage(
							this.imageName,
							ImageCache.loadImage(this.imageName, -1, -1));
			break;
		case 1:
			ImageCache
					.getInstance()
					.putImage(
							this.imageName,
							ImageCache.loadImage(this.imageName, 176,
									-1));
			break;
		case 2:
			ImageCache
					.getInstance()
					.putImage(
							this.imageName,
							ImageCache.loadImage(this.imageName,
									-1, 220));
			break;
		case 3:
			ImageCache.getInstance().putImage(
					this.imageName,
					ImageCache.loadImage(this.imageName, 176, 220));
			break;
		default:
			break;
		}
	}
	
}
