/*
 * Draws one background image as a strip that scrolls left forever. update moves two copies by the
 * game speed plus this layer's own speed, and moves whichever copy has fully left the screen to
 * just right of the other. paint draws both copies at a y that is shifted by the camera's
 * background offset whenever a camera exists.
 */
package com.garlevel.knighttestgame.ui;

import com.pririvan.arjunprince.Constant;
import com.pririvan.arjunprince.KnightTestEngine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BGLayer 
{
	private Image	img;
	/**
	 * Left edge of the first copy; starts at 0.
	 */
	private int		x;
	private int		y;
	private int		tempY;
	private int 	relativeSpeed;
	/**
	 * Left edge of the second copy; starts one image width to the right of the first.
	 */
	private int     lastX = 0;
			
	public BGLayer(Image img, int y, int relativeSpeed)
	{
		this.img = img;
		this.y = y;
		lastX = img.getWidth();
		this.relativeSpeed = relativeSpeed;
	}
	
	public void reset()
	{
		// Only the vertical position is cleared; the horizontal scroll keeps going from where it
		// was.
		y =0;
	}

  public void paint(Graphics g)
	{	
		if (Constant.camera == null) 
		{
			// tempY keeps the last drawn y so that getTempY can report it after painting.
			tempY = y;
		} else
		{
			tempY = y-Constant.camera.getbgCamY();
		}
	     // Clips to the image height so the layer cannot draw below its own strip.
	     g.setClip(0, 0, Constant.SCREEN_WIDTH, img.getHeight());
		// 0x14 is Graphics.TOP | Graphics.LEFT, so x and tempY are the image's top-left corner.
		g.drawImage(img, x, tempY, 0x14);
		if(x != 0)
		 g.drawImage(img, lastX, tempY, 0x14);
		 // Restores the full-screen clip so that drawing done later is not cut off.
		 g.setClip(0, 0, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
	}
	
	public void update()
	{
		// two copies of the image scroll left and leapfrog each other
		x -= KnightTestEngine.getGameSpeed() + getRelativeSpeed();
		lastX -= KnightTestEngine.getGameSpeed() + getRelativeSpeed();
		// Both copies have already moved before these checks. With width 240 and step 5, x reaches
		// -240 when lastX is 0, so x jumps to 240.
		if( x <=-img.getWidth()){
			x = lastX + img.getWidth();
		}
		if( lastX <= -img.getWidth()){
			lastX = x + img.getWidth();
		}
	
	}

	public int getRelativeSpeed()
	{
		return relativeSpeed;
	}

	public void setRelativeSpeed(int relativeSpeed)
	{
		this.relativeSpeed = relativeSpeed;
	}	

	public int getTempY()
	{
		return tempY;
	}

	
}
