/*
 * Describes one image by name and resize option, while the Image itself is kept in the Resources
 * singleton under that name. loadImage stores it only when none is held yet, and getImage requires
 * that it has been loaded. With clear set, each getImage removes the image again after returning
 * it.
 */
package com.garlevel.util;

import javax.microedition.lcdui.Image;

public class ImageLoadInfo {

    String imageName;
    private byte resizeOption;
    private boolean clear;
    
    public ImageLoadInfo(String name, byte resizeOption, boolean clear ) {
        this(name, resizeOption);
        this.clear = clear;
	}

    public ImageLoadInfo(String name, byte resizeOption  ) {
        imageName = name;
        this.resizeOption = resizeOption;
    }

    public void clear() {
        Resources.getInstance().setImage(imageName, null);
    }

    public boolean isNull() {
        return Resources.getInstance().getImage(imageName) == null;
    }

    /**
     * Throws when nothing is stored under imageName; with clear set the stored entry is set to
     * null, so the next call throws until loadImage runs again.
     */
    public Image getImage() {
        if (Resources.getInstance().getImage(imageName) == null) {
            throw new RuntimeException("Exception: Please load the image: " + imageName);
        }
        
		if (clear) {
			Image img = Resources.getInstance().getImage(imageName);
			clear();
			return img;
		} else {
			return Resources.getInstance().getImage(imageName);
		}
    }

    /**
     * Goes through getImage, so with clear set this also removes the stored image.
     */
    public int getWidth() {

        return getImage().getWidth();
    }

    public int getHeight() {

        return getImage().getHeight();
    }

    public void loadImage() {
        if (!isNull())
            return;
        // Option 0 passes -1 for width and height, 1 passes width 320, 2 passes height 240, 3
        // passes both; any other value stores nothing.
        switch (resizeOption) {
        case 0:
            Resources.getInstance().setImage(imageName, Resources.loadResizeImage(imageName, -1, -1));
            break;
        case 1:
            Resources.getInstance().setImage(imageName, Resources.loadResizeImage(imageName, 320, -1));
            break;
        case 2:
            Resources.getInstance().setImage(imageName, Resources.loadResizeImage(imageName, -1, 240));
            break;
        case 3:
            Resources.getInstance().setImage(imageName, Resources.loadResizeImage(imageName, 320,
                    240));
            break;

        default:
            break;
        }
    }

}
