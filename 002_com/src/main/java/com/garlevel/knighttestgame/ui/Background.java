/*
 * Keeps a single scrolling sky layer built from BGIMAGE_1 and passes reset, paint and update on to
 * it. load loads the image that init then wraps in the layer. After unload or unloadImages the
 * layer is gone, so paint only fills the screen white and update does nothing.
 */
package com.garlevel.knighttestgame.ui;

import com.pririvan.arjunprince.Constant;

import javax.microedition.lcdui.Graphics;

public class Background {
	
	public static final int TOTAL_LAYERS = 3;
	BGLayer				bGLayer;
	private static  int    bgID = 0;
	
	public static void setBgID(int bgID) {
		Background.bgID = bgID;
	}

	public void init() {		
		
		
		bGLayer = new BGLayer(Constant.BGIMAGE_1.getImage(), 0,
					Constant.SKY_LAYER_SPEED);
		}

	public void load() {
			Constant.BGIMAGE_1.loadImage();

	}

	public void reset() {
		bGLayer.reset();
	}
	
	public void unloadImages(){
		bGLayer = null;
	}
	
	public void unload() {
		bGLayer = null;
	}

	public void paint(Graphics g)
	{
		// The white fill covers the whole screen first, since the layer draws only within its own
		// clipped strip.
		g.setColor(0x00FFFFFF);
		g.fillRect(0,0,Constant.SCREEN_WIDTH,Constant.SCREEN_HEIGHT);
		if (bGLayer != null) {
			bGLayer.paint(g);
		}
	}

	public void update() {
		
		if (bGLayer != null) {
			bGLayer.update();

		}

	}

}
