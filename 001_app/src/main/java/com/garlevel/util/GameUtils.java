/*
 * Static helpers for the game: random numbers, point and rectangle tests, nearest-neighbour image
 * scaling, one-record storage in RMS record stores, percentage adjustment, and key mapping that
 * depends on the landscape flag.
 */
package com.garlevel.util;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * A collection of utilities used by the game.
 */
public final class GameUtils {
	public static boolean landscape = false;
        private static Random random = new Random();
    
	
	
	/**
	 * The result lies in [min, max - 1]. The outer abs covers nextInt returning Integer.MIN_VALUE,
	 * whose abs stays negative. max equal to min divides by zero.
	 */
	public static int randomRange(int min, int max) {
		return min + Math.abs((Math.abs(random.nextInt()) % (max - min)));
	}
	
	/**
	 * Edges count as inside, so a point at x = rx1 + rw passes.
	 */
	public static boolean pointInRect(int rx1, int ry1, int rw, int rh, int px,int py){
		if(px < rx1 || px > rx1+rw || py < ry1 || py > ry1+rh){
			return false;
		}
		return true;
	}
	
	/**
	 * Touching rectangles count as overlapping: x 0 width 10 and x 10 width 5 return true.
	 */
	public static boolean rectsOverlap(int rx1, int ry1, int rw, int rh,
			int rx2, int ry2, int rw2, int rh2) {
		if (rx1 > rx2 + rw2 || rx1 + rw < rx2)
			return false;
		if (ry1 > ry2 + rh2 || ry1 + rh < ry2)
			return false;
		return true;
	}
	
	

	/**
	 * Nearest-neighbour sampling that keeps the alpha channel; shrinking from 100 to 50 pixels
	 * wide reads every second source column (j * 100 / 50 = 2j).
	 */
	public static Image scaleImage(Image src, int dstWidth, int dstHeight) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int[] srcPixels = new int[src.getWidth() * src.getHeight()];
		src.getRGB(srcPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src
				.getHeight());

		int[] dstPixels = new int[dstWidth * dstHeight];
		for (int i = 0; i < dstHeight; i++) {
			int srcRow = i * srcHeight / dstHeight;
			for (int j = 0; j < dstWidth; j++) {
				dstPixels[(i * dstWidth) + j] = srcPixels[(srcRow * srcWidth)
						+ (j * srcWidth / dstWidth)];
			}
		}

		return Image.createRGBImage(dstPixels, dstWidth, dstHeight, true);
	}
	
	/**
	 * Deletes the store first so that it holds only this one record; failures are printed, not
	 * thrown.
	 */
	public static void saveRecord(String recordStore, byte[] data) {
	    String rs = recordStore;
	    try {
	    	RecordStore.deleteRecordStore(rs);
		} catch (Exception e) {		
		}
	    RecordStore rstore = null;
	    try {
	      rstore = RecordStore.openRecordStore(recordStore, true);
	      rstore.addRecord(data, 0, data.length);
	    }
	    catch (Exception e) {
			e.printStackTrace();
	    }
	    finally {
	      try {
	    	  rstore.closeRecordStore();
	      } catch (Exception e) {
		  }
	    }
	}

	/**
	 * Returns the first enumerated record, which is the only one when saveRecord wrote the store.
	 * Returns null when the store is missing or empty, or when any call throws.
	 */
	public static byte[] loadRecord(String recordStore) {
		RecordStore rstore;
		try {
			rstore = RecordStore.openRecordStore(recordStore, false);
			if (rstore.getNumRecords() > 0) {
				RecordEnumeration renum = rstore.enumerateRecords(null, null,
						false);
				if (renum.hasNextElement()) {
					byte[] data = renum.nextRecord();
					renum.destroy();
					rstore.closeRecordStore();
					return data;
				}
			}
			rstore.closeRecordStore();
		} catch (Exception ex) {
		}

		return null;
	}
	
	/**
	 * A negative percent subtracts a share of the absolute base: 200 with -25 gives 150, and -200
	 * with -25 gives -250. A positive percent adds: 200 with 10 gives 220. Division truncates
	 * toward zero.
	 */
	public static int applyPercent(int base, int percent) {
		if (percent < 0) {
			int per = Math.abs(percent);
			int multiplier = Math.abs(base);
			return base - ((multiplier * per) / 100);
		} else {
			return base + ((base * percent) / 100);
		}
	}
	
	
	public static boolean equalsIgnoreCase(String src, String dst) {
		return src.toLowerCase().equals(dst.toLowerCase());
	}
	
	/**
	 * With landscape set, the keys keep their names; otherwise primary and secondary are swapped.
	 */
	public static boolean isPrimaryKey(int gameAction) {
		if (landscape) {
			if (gameAction == KeyCodes.primaryKey)
				return true;
		} else {
			if (gameAction == KeyCodes.secondaryKey)
				return true;
		}

		return false;
	}

	public static boolean isSecondaryKey(int gameAction) {
		if (landscape) {
			if (gameAction == KeyCodes.secondaryKey)
				return true;
		} else {
			if (gameAction == KeyCodes.primaryKey)
				return true;
		}

		return false;
	}

	/**
	 * Landscape maps up, fire, right and left to Canvas UP, DOWN, LEFT and RIGHT; otherwise they
	 * map to LEFT, RIGHT, DOWN and UP.
	 */
	public static boolean isUpKey(int gameAction) {
		if (landscape) {
			if (gameAction == Canvas.UP)
				return true;
		} else {
			if (gameAction == Canvas.LEFT)
				return true;
		}

		return false;
	}

	public static boolean isFireKey(int gameAction) {
		if (landscape) {
			if (gameAction == Canvas.DOWN)
				return true;
		} else {
			if (gameAction == Canvas.RIGHT)
				return true;
		}

		return false;
	}

	public static boolean isRightKey(int gameAction) {
		if (landscape) {
			if (gameAction == Canvas.LEFT)
				return true;
		} else {
			if (gameAction == Canvas.DOWN)
				return true;
		}

		return false;
	}

	/**
	 * FIRE selects in both orientations.
	 */
	public static boolean isSelectKey(int gameAction) {
		if (gameAction == Canvas.FIRE)
			return true;
		return false;
	}

	public static boolean isLeftKey(int gameAction) {
		if (landscape) {
			if (gameAction == Canvas.RIGHT)
				return true;
		} else {
			if (gameAction == Canvas.UP)
				return true;
		}

		return false;
	}
}
