/*
 * Shape drawn from an image that is looked up by its user data string after the base fields are
 * read; when no image is found it shows placeholder text and reports a 20 by 20 size. Its
 * collision test branches on the shape id against ids in Constant and reads hero and level state
 * from static KnightTestEngine fields, so that engine state must be set up before collisions are
 * checked.
 */
package com.garlevel.runner.model;

import com.garlevel.runner.RunnerManager;
import com.garlevel.runner.util.Util;
import com.garlevel.util.Resources;
import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestEngine;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageShape extends Shape {

	private Image image;

	/**
	 * Anchor 0 draws the image with its top-left corner at (x, y).
	 */
	public void paint(Graphics g, int x, int y) {
		if(image==null)
		{
			g.setColor(0xff0000);
			g.drawString("Image", x, y, Graphics.TOP|Graphics.LEFT);
		}
		else
		{
			g.drawImage(image, x, y, 0);
		}
	}

	public void deserilize(InputStream bis) throws Exception {
		super.deserilize(bis);
		// userData is the base field filled by super.deserilize, so that call has to run first.
		image = Resources.getInstance().getImageFromKey(userData);
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public int getWidth() {
		if (image == null)
			return 20;
		return image.getWidth();
	}

	public int getHeight() {
		if (image == null)
			return 20;
		return image.getHeight();
	}
	
	@Override
	public AddedShape checkCollision(int x, int y, int width, int height,
			AddedShape parent) {
		if (parent.getShape().getId() == Constant.MARBAL_PLATFORM_ID) {
			
		}
		// When the level end has been entered but the level is not completed, a level-end shape at
		// or left of the hero in camera terms clears lsk and rsk; no hit is returned here, and the
		// shape still goes through the checks below.
		if (KnightTestEngine.levelEndEnter && parent.getShape().getId() == Constant.LEVEL_END_ID
					&& !KnightTestEngine.levelCompleted) {
					
			if(parent.getX() - RunnerManager.getManager().getCurrentCamX() <= KnightTestEngine.hero.getHeroX()){
				KnightTestEngine.getInstance().lsk = "";
				KnightTestEngine.getInstance().rsk = "";
				
			}
		}
					
		// Checkpoint and magnet shapes ignore the rectangle passed in and test the hero box, whose
		// top is the hero y minus its height, so the hero y is treated as the bottom edge.
		if (parent.getShape().getId() == Constant.CHECKPOINT_ID) {
			if (Util.isRectCollision(parent.getX()
					+ parent.getAdditionalX(), parent.getY()
					+ parent.getAdditionalY(), getWidth(),
					getHeight(), KnightTestEngine.hero.getHeroX(),
					KnightTestEngine.hero.getHeroY()
							- KnightTestEngine.hero
									.getHeroHeight(),
					KnightTestEngine.hero.getHeroWidth(),
					KnightTestEngine.hero.getHeroHeight())) {

				return parent;
			}

		} else if (parent.getShape().getId() == Constant.MAGNET_ID) {
			if (Util.isRectCollision(parent.getX()
					+ parent.getAdditionalX(), parent.getY()
					+ parent.getAdditionalY(), getWidth(),
					getHeight(), KnightTestEngine.hero.getHeroX()

					, KnightTestEngine.hero.getHeroY()
							- KnightTestEngine.hero
									.getHeroHeight(),
					KnightTestEngine.hero.getHeroWidth(),
					KnightTestEngine.hero.getHeroHeight())) {

				return parent;
			}
		}

		else {
			// Other shapes test the rectangle passed in, using the camera-free test while the
			// level end is entered and the camera-aware test otherwise.
			if (KnightTestEngine.levelEndEnter) {

				if (Util.isRectCollisionWithoutCamera(parent.getX()
						+ parent.getAdditionalX(), parent.getY()
						+ parent.getAdditionalY(), getWidth(),
						getHeight(), x, y, width, height)) {
					return parent;
				}

			} else {
				if (Util.isRectCollision(parent.getX()
						+ parent.getAdditionalX(), parent.getY()
						+ parent.getAdditionalY(), getWidth(),
						getHeight(), x, y, width, height)) {
					return parent;
				}

			}
		}
		return null;
	}

}
