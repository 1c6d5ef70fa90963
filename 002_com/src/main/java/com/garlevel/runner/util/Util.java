package com.garlevel.runner.util;

import com.garlevel.runner.RunnerManager;

import java.io.InputStream;

/**
 * Byte-stream readers and screen-space hit tests. The readers share static buffers, so each call
 * overwrites the bytes of the previous one.
 */
public class Util {

	private static byte[] length1 = new byte[1];
	private static byte[] length2 = new byte[2];
	private static byte[] length3 = new byte[3];
	private static byte[] length4 = new byte[4];

	/**
	 * Edges are inclusive, so a rectangle at 0 with width 10 contains x from 0 to 10, eleven
	 * columns.
	 */
	public static boolean isInRect(int xPos, int yPos, int width, int height, int x, int y) {
		if (x >= xPos && x <= xPos + width && y >= yPos && y <= yPos + height) {
			return true;
		}
		return false;
	}

	public static int getTextValue(String text) {
		try {
			// Null, blank or non-numeric text is caught here and yields 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Returns the given int as a little-endian array of noofBytes bytes */
	public static byte[] intToBytes(int i, int noofBytes) {
		// Sign-magnitude: the magnitude is written, then the sign is folded into the top bit of
		// the last byte. For example, -5 in 2 bytes becomes {0x05, 0x80}.
		boolean negative = false;
		if (i < 0) {
			negative = true;
			i *= -1;
		}
		// Any noofBytes outside 1..4 returns this single zero byte.
		byte[] dword = new byte[1];

		switch (noofBytes) {
		case 1:
			dword = new byte[1];
			dword[0] = (byte) (i & 0x00FF);
			if (negative) {
				dword[0] |= (byte) 0x80;
			}
			break;
		case 2:
			dword = new byte[2];
			dword[0] = (byte) (i & 0x00FF);
			dword[1] = (byte) ((i >> 8) & 0x000000FF);
			if (negative) {
				dword[1] |= (byte) 0x80;
			}
			break;
		case 3:

			dword = new byte[3];
			dword[0] = (byte) (i & 0x00FF);
			dword[1] = (byte) ((i >> 8) & 0x000000FF);
			if (negative) {
				// The 3-byte form keeps only 16 bits of magnitude and uses the whole third byte as
				// a sign flag of 1 or 0, which byteToint checks for.
				dword[2] = (byte) 1;
			} else {
				dword[2] = 0;
			}

			break;
		case 4:

			dword = new byte[4];
			dword[0] = (byte) (i & 0x00FF);
			dword[1] = (byte) ((i >> 8) & 0x000000FF);
			dword[2] = (byte) ((i >> 16) & 0x000000FF);
			dword[3] = (byte) ((i >> 24) & 0x000000FF);
			if (negative) {
				dword[3] |= (byte) 0x80;
			}
			break;
		}
		return dword;
	}

	// read value from stream of no bytes
	public static int read(InputStream fis, int noofBytes) throws Exception {
		// Returns the unsigned little-endian value. An unsupported width reads nothing and returns
		// -1.
		switch (noofBytes) {
		case 1: {
			fis.read(length1);
			return byteToint(length1, noofBytes);
		}
		case 2: {
			fis.read(length2);
			return byteToint(length2, noofBytes);
		}
		case 3: {
			fis.read(length3);
			return byteToint(length3, noofBytes);
		}
		case 4: {
			fis.read(length4);
			return byteToint(length4, noofBytes);
		}
		}
		return -1;
	}

	// read value from stream of no bytes
	public static int bytesToIntWithSign(InputStream fis, int numOfBytes) throws Exception {
		// Undoes intToBytes' top-bit sign. For example, {0x05, 0x80} is read as 0x8005, sign bit
		// set, magnitude 5, giving -5.
		int value = read(fis, numOfBytes);
		int signBit = 0;
		int valueWitoutSign = value;
		if (numOfBytes == 1) {
			signBit = value & 0x80;
			valueWitoutSign = valueWitoutSign & 0x7F;
		} else if (numOfBytes == 2) {
			signBit = value & 0x8000;
			valueWitoutSign = valueWitoutSign & 0x7FFF;
		} else if (numOfBytes == 3) {
			signBit = value & 0x800000;
			valueWitoutSign = valueWitoutSign & 0x7FFFFF;
		} else if (numOfBytes == 4) {
			signBit = value & 0x80000000;
			valueWitoutSign = valueWitoutSign & 0x7FFFFFFF;
		}
		if (signBit != 0) {
			valueWitoutSign = -valueWitoutSign;
		}		
		return valueWitoutSign;
	}

	
	// returns values from first no bytes
	public static int byteToint(byte[] temp, int noofBytes) {
		int offset = 0;

		switch (noofBytes) {
		case 1:
			// Masking with 0xFF stops Java's signed bytes from spreading ones into higher bits.
			offset = temp[0] & 0xFF;
			break;
		case 2:
			offset = temp[0] & 0xFF;
			offset += (temp[1] & 0xFF) << 8;
			break;

		case 3:
			offset = temp[0] & 0xFF;
			offset += (temp[1] & 0xFF) << 8;
			// In the 3-byte layout only the low two bytes are magnitude, and the third byte equal
			// to 1 means negative.
			if (temp[2] == 1) {
				offset = offset * -1;
			}
			break;
		case 4:
			offset = temp[0] & 0xFF;
			offset += (temp[1] & 0xFF) << 8;
			offset += (temp[2] & 0xFF) << 16;
			// In the 4-byte case the top bit lands in the int's sign bit, so values over
			// 0x7FFFFFFF come out negative.
			offset += (temp[3] & 0xFF) << 24;
			break;
		}
		return offset;
	}

	public static StringBuffer stringBuffer = new StringBuffer();

	// reads string from current position of byte stream
	public static String readString(InputStream bis) throws Exception {

		// A one-byte length prefix limits strings to 0..255 characters.
		int length = read(bis, 1);
		if (length == 0) {
			return "";
		}
		stringBuffer.delete(0, stringBuffer.length());
		for (int i = 0; i < length; i++) {
			// Each byte becomes one char directly, with no charset decoding.
			stringBuffer.append((char) bis.read());
		}
		return stringBuffer.toString();
	}

    public static boolean readBool(InputStream bis) throws Exception {
		// Only exactly 1 counts as true. Any other byte value is false.
		int value = read(bis, 1);
		if (value == 1) {
			return true;
		}
		return false;
	}

	public static boolean isRectCollision(int xPos1,int ypos1, int width1, int height1,int xPos2, int ypos2, int width2, int height2) {
		// Only the first rectangle is shifted by the camera, so it is given in world x and the
		// second in screen x. Touching edges count as a hit.
		xPos1-=RunnerManager.getManager().getCurrentCamX();
		if (xPos1 <= xPos2 + width2 && xPos1 + width1 >= xPos2) {
			if (ypos1 <= ypos2 + height2 && ypos1 + height1 >= ypos2) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Same test as isRectCollision with both rectangles in the same coordinates and no camera
	 * shift.
	 */
	public static boolean isRectCollisionWithoutCamera(int xPos1,int ypos1, int width1, int height1,int xPos2, int ypos2, int width2, int height2) {
		if (xPos1 <= xPos2 + width2 && xPos1 + width1 >= xPos2) {
			if (ypos1 <= ypos2 + height2 && ypos1 + height1 >= ypos2) {
				return true;
			}
			return false;
		}
		return false;
	}

	public static boolean singleRectCollision(int x1, int y1, int width1,int height1,int x2, int y2, int width2, int height2){
		// Only the first rectangle's four corners are tested against the second. A first rectangle
		// that crosses the second with no corner inside it returns false.
		if (  isInRect(x2, y2, width2, height2, x1, y1)
			||isInRect(x2, y2, width2, height2, x1 + width1, y1)
			||isInRect(x2, y2, width2, height2, x1, y1 + height1)
			||isInRect(x2, y2, width2, height2, x1 + width1, y1 + height1)
			)
		{
			return true;
		}
		return false;
		}
	
	
	
	public static boolean lineToRectangle(int x1, int y1, int x2, int y2, int xRect, int yRect, int width, int height) {

		// Rectangle Bottom Left x,y
		int xBL = xRect;
		int yBL = yRect;

		// Rectangle Top Right x,y
		int xTR = xRect + width;
		int yTR = yRect + height;
		
		x1-=RunnerManager.getManager().getCurrentCamX();
				
		// The 2 cases we can ignore initially
		// The inner rectangle does not intersect the line,
		// or the bounding rectangle does not intersect the line

		if (x1 > xTR && x2 > xTR) {
			return false;
		} // line to right of rectangle
		else if (x1 < xBL && x2 < xBL) {
			return false;
		} // line to left of rectangle
		else if (y1 > yTR && y2 > yTR) {
			return false;
		} // line above rectangle
		else if (y1 < yBL && y2 < yBL) {
			return false;
		} // line below rectangle

		// Now we need to test if the only remaining cases
		// The line cuts through the rectangle,
		// or the line does not intersect the rectanlge
		// Evaluate the line at the 4 corners of the rectangle

		int value1 = getFx(x1, y1, x2, y2, xBL, yBL);
		int value2 = getFx(x1, y1, x2, y2, xTR, yBL);
		int value3 = getFx(x1, y1, x2, y2, xBL, yTR);
		int value4 = getFx(x1, y1, x2, y2, xTR, yTR);
		if ((value1 < 0 && value2 < 0 && value3 < 0 && value4 < 0) || (value1 > 0 && value2 > 0 && value3 > 0 && value4 > 0)) {
			return false; // all 4 corners on the same side of the line equation
		}

		// otherwise intersects the straight line
		return true;
	}

	// Evaluate point x,y in equation of line through (x1,y1) and (x2,y2)
	static public int getFx(int x1, int y1, int x2, int y2, int x, int y) {
		// The sign tells which side of the line the point lies on. For the line (0,0)-(2,2), point
		// (1,0) gives 2 and point (0,1) gives -2.
		return (y2 - y1) * x + (x1 - x2) * y + (x2 * y1 - x1 * y2);
	}
	
	public static boolean circleToRectangle(int cx, int cy, int r, int x1, int y1, int width, int height){
		cx-=RunnerManager.getManager().getCurrentCamX();
		// Distances are measured from the rectangle's centre. Integer halving drops odd pixels, so
		// width 5 counts as half-width 2.
		int circleDistanceX = Math.abs(cx - x1- width/2);
		int circleDistanceY = Math.abs(cy - y1- height/2);

		if (circleDistanceX > width/2 + r) { return false; }
		if (circleDistanceY > height/2 + r) { return false; }

		if (circleDistanceX <= width/2) {return true; }
		if (circleDistanceY <= height/2) {return true; }

		// The circle reaches past an edge band only at a corner, which is tested with squared
		// distances to avoid a square root.
		int cornerDistance_sq = (circleDistanceX - width/2) * (circleDistanceX - width/2) +
		                     (circleDistanceY - height/2) * (circleDistanceY - height/2);

		return (cornerDistance_sq <= (r*r));	
		}
}
