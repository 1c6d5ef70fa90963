package com.garlevel.util;

import javax.microedition.lcdui.Image;

/**
 * A class to access an image held in the image cache by its name.
 */
public final class ImageHandle {

	/**
	 * Key into the shared cache; handles with the same name share one entry, so unloading through
	 * one affects all.
	 */
	private String		imageName;

	private byte		scaleMode;

	public ImageHandle(String imagePath, byte scaleMode) {
		this.imageName = imagePath;
		// The requested scale mode is not applied; images load at original size
		this.scaleMode = 0;
	}

	/**
	 * Unload the image
	 */
	public final void unload() {
		// Afterwards getImage throws until ensureLoaded reloads it.
		ImageCache.getInstance().setImage(imageName, null);
	}

	/**
	 * @return the actual image; throws if it has not been loaded.
	 */
	public final Image getImage() {
		if (ImageCache.getInstance().getImage(imageName) == null)
			throw new RuntimeException("Exception: Please load the image: "
					+ imageName);
		return ImageCache.getInstance().getImage(imageName);
	}

	/**
	 * Ensures that the image has been loaded.
	 */
	public final void ensureLoaded() {
		// Check if image is not there
		if (!(ImageCache.getInstance().getImage(imageName) == null))
			return;

		// Image not there, so load it with the size limits of the scale mode
		switch (scaleMode) {
			// The constructor always stores 0, so only this branch runs; a mode without a case
			// would leave the image unloaded.
			case 0:
				ImageCache.getInstance().setImage(imageName,
						ImageCache.loadImage(imageName, -1, -1));
				break;
			case 1:
				ImageCache.getInstance().setImage(imageName,
						ImageCache.loadImage(imageName, 240, -1));
				break;
			case 2:
				ImageCache.getInstance().setImage(imageName,
						ImageCache.loadImage(imageName, -1, 400));
				break;
			case 3:
				ImageCache.getInstance().setImage(imageName,
						ImageCache.loadImage(imageName, 240, 400));
				break;
			default:
				break;
		}

	}
}
