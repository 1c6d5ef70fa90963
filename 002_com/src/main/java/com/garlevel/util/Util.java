/*
 * Static helpers used across the game: busy-wait timing, random numbers, hit tests,
 * nearest-neighbour image scaling, single-record storage, percentage scaling and key mapping.
 * isPortraitMode is shared state: when it is set, the direction and soft-key checks remap keys by
 * a quarter turn, and Resources.init swaps the screen dimensions. updateRecord and getRmsData work
 * as a pair: each store holds one record, which is replaced by deleting and recreating the store
 * and read back as the first enumerated record.
 */
package com.garlevel.util;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Util {
	/**
	 * Spins on the clock, yielding on each pass, until waitTime milliseconds have elapsed; the
	 * calling thread is blocked the whole time. FpsControl does the same.
	 */
	public static void waitTime(int waitTime){
		long holdTime = System.currentTimeMillis();
	      while(System.currentTimeMillis() - holdTime < waitTime)
	      {
	    	  Thread.yield();
	      }
		
	}
	
	  
	public static boolean isPortraitMode = false;

	public static int getRandomNumber(int min, int max) { 
		// The result lies in [min, max): with min 5 and max 10 it is 5 plus a remainder from 0 to
		// 4.
		int randomNum = Math.abs(random.nextInt());
		return min + Math.abs(randomNum % (max - min));
	}

	public static int getRandom(int max) {
		// A max of 0 returns 0 instead of taking a remainder by zero.
		if (max == 0)
			return 0;
		return Math.abs(random.nextInt()) % max;
	}

	public static Random random = new Random();

	public static Random getRandom() {
		return random;
	}

	/**
	 * Only the first length entries are searched, so the array may be partly filled.
	 */
	public static boolean isItemInArray(int[] array, int length, int item) {
		for (int i = 0; i < length; i++) {
			if (array[i] == item) {
				return true;
			}
		}
		return false;
	}

	public static void FpsControl(int waitTime) {
		long holdTime = System.currentTimeMillis();
		while (System.currentTimeMillis() - holdTime < waitTime) {
			Thread.yield();
		}
	}

	public static boolean isInRect(int xPos, int yPos, int width, int height,
			int x, int y){
		// Edges are inclusive: a rectangle at x 0 with width 10 contains x values 0 through 10,
		// which is 11 pixels.
		if((x >= xPos)&&(x <= (xPos + width))&&(y >= yPos)&&(y <= (yPos + height)))
			return true;
		
		return false;
	}
	public static boolean isRectCollision(int x1, int y1, int width1,
			int height1, int x2, int y2, int width2, int height2) {

		int xm1 = x1 + width1;
		int ym1 = y1 + height1;
		int xm2 = x2 + width2;
		int ym2 = y2 + height2;
		// Overlap is tested on both axes with inclusive edges, so rectangles that only touch count
		// as colliding: x ranges 0..10 and 10..20 collide.
		if (x1 <= xm2 && xm1 >= x2) {
			if (y1 <= ym2 && ym1 >= y2) 
				return true;
			
			return false;
		}
		return false;
	}
	
	
	public static Image resizeImageWithTransperency(Image image,
			int newWidth, int newHeight) {

		int width = image.getWidth();
		int height = image.getHeight();
		int[] argbData = new int[image.getWidth() * image.getHeight()];
		image.getRGB(argbData, 0, image.getWidth(),0, 0, image.getWidth(),
				image.getHeight());
		int[] out = new int[newWidth * newHeight];
		// Nearest-neighbour mapping takes each output pixel from source row yy*height/newHeight
		// and column xx*width/newWidth; halving a 4-wide image picks source columns 0 and 2.
		for (int yy = 0; yy < newHeight; yy++) {
			int dy = (yy * height / newHeight);
			for (int xx = 0; xx < newWidth; xx++) {
				int dx = (xx * width / newWidth);
				// use the RGB value from the source
				out[newWidth * yy + xx] = argbData[width * dy + dx]; 
			}
		}

		// The true flag keeps the alpha channel of the copied pixels.
		return Image.createRGBImage(out, newWidth, newHeight, true);
	}
	
	public static void deleteRMS(String rms){
		try {
			// Deleting a store that is missing or still open throws, and the exception is ignored.
			RecordStore.deleteRecordStore(rms);
		} catch (Exception e) {
		}
	}
	
	public static void updateRecord(String rmsname, byte[] data){
		// Replaces rather than appends: the old store is deleted first so that the new one holds
		// only this record.
		deleteRMS(rmsname);
		RecordStore rs = null;
	    try {  
	    	rs = RecordStore.openRecordStore(rmsname, true);
	    	rs.addRecord(data, 0, data.length);
	    } catch (Exception e) {
	    	e.printStackTrace(); 
	    }
	    finally{
	    	try {
	    		rs.closeRecordStore();
			} catch (Exception e) {
			}
	    }
	}
	public static byte [] getRmsData(String rmsName) {
		try {
			// The store is opened without creating it, so a missing store throws and the catch
			// returns null; an empty store also returns null.
			RecordStore rs = RecordStore.openRecordStore(rmsName, false);  
		    if (rs.getNumRecords()> 0) {
		    	RecordEnumeration enu = rs.enumerateRecords(null, null, false);
		    	if(enu.hasNextElement()){
		    		byte[] data = enu.nextRecord();
		    	    enu.destroy();
		    	    rs.closeRecordStore();
		    	    return data;
		    	}
		    }
		    rs.closeRecordStore();
		    return null;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Scales every entry in place by the same percent through getScaleValue.
	 */
	public static void portArray(final int[] array, final int percent) {
		for (int s = 0; s < array.length; s++) {
			array[s] = Util.getScaleValue(array[s], percent);
		}
	}

	public static int getScaleValue(int value, int scale) {
		if(scale<0){
			scale=Math.abs(scale);
			// A negative scale shrinks by that percent: 200 with -25 gives 200 - 50 = 150. A
			// positive scale grows: 200 with 25 gives 250. Division truncates.
			value = value - ((Math.abs(value)*scale)/100);
		}else{
			value = value + ((value*scale)/100);	
		}
		return value;
	}
	
	public static boolean equalsIgnoreCase(String str1, String str2) {
		// Both arguments must be non-null, or toLowerCase throws.
		return str1.toLowerCase().equals(str2.toLowerCase());
	}

	/**
	 * In portrait mode the two soft keys swap roles, so the physical left soft key counts as
	 * right.
	 */
	public static boolean isRightSoftkeyPressed(int keycode) {
		if (isPortraitMode) {
			if (keycode == KeyEvent.KEY_SOFT_LEFT)
				return true;

		} else {
			if (keycode == KeyEvent.KEY_SOFT_RIGHT)
				return true;

		}
		return false;
	}

	public static boolean isLeftSoftkeyPressed(int keycode) {
		if (isPortraitMode) {
			if (keycode == KeyEvent.KEY_SOFT_RIGHT)
				return true;

		} else {
			if (keycode == KeyEvent.KEY_SOFT_LEFT)
				return true;
			
		}
		return false;
	}

	/**
	 * In portrait mode each direction turns a quarter: UP acts as left, DOWN as right, LEFT as
	 * down and RIGHT as up.
	 */
	public static boolean isLeftPressed(int gamekey) {
		if (isPortraitMode) {
			if (gamekey == Canvas.UP)
				return true;

		} else {
			if (gamekey == Canvas.LEFT)
				return true;

		}

		return false;
	}

	public static boolean isRightPressed(int gamekey) {
		if (isPortraitMode) {
			if (gamekey == Canvas.DOWN)
				return true;

		} else {
			if (gamekey == Canvas.RIGHT)
				return true;

		}
		return false;
	}

	public static boolean isDownPressed(int gamekey) {
		if (isPortraitMode) {
			if (gamekey == Canvas.LEFT)
				return true;

		} else {
			if (gamekey == Canvas.DOWN)
				return true;
		}
		return false;
	}

	public static boolean isFirePressed(int gamekey) {
		// Fire is not remapped by orientation.
		if (gamekey == Canvas.FIRE)
			return true;
		return false;
	}

	public static boolean isUpPressed(int gamekey) {
		if (isPortraitMode) {
			if (gamekey == Canvas.RIGHT)
				return true;

		} else {
			if (gamekey == Canvas.UP)
				return true;

		}
		return false;
	}
}
