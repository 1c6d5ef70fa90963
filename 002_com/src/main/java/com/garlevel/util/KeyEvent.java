/*
 * Works out which phone vendor the device is and which key codes its left, right and middle soft
 * keys and its delete key send, so key handlers can compare against the public KEY_SOFT_* and
 * BACK_KEY fields. init must run first. It fills the private platform name from getPlatform, and
 * every code getter branches on that name. Where a vendor has several candidate codes, the getter
 * asks Canvas.getKeyName for each one and looks for "SOFT" plus a digit or a side word in the
 * returned text. Failed lookups fall back to the Sony Ericsson codes, or to Canvas.FIRE for the
 * middle key, and isNumericKeyPad is a separate probe of the letter keys and their game actions.
 */
package com.garlevel.util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public class KeyEvent {

	/**
	 * Filled by init and 0 until it has run, so comparisons made before init match nothing useful.
	 */
	public static int KEY_SOFT_LEFT;
	public static int KEY_SOFT_RIGHT;
	public static int KEY_SOFT_CENTER;
	public static int BACK_KEY;

	public static final String PLATFORM_MOTOROLA = "motorola";
	public static final String PLATFORM_NOKIA = "nokia";
	public static final String PLATFORM_SONY_ERICSSON = "SE";
	public static final String PLATFORM_SIEMENS = "siemens";
	public static final String PLATFORM_SAMSUNG = "samsung";
	public static final String PLATFORM_LG = "LG";
	public static final String PLATFORM_NOT_DEFINED = "NA";

	/**
	 * Substrings of the platform property for devices that isNumericKeyPad reports as qwerty even
	 * when their letter keys are not mapped to direction game actions.
	 */
	private static final String _SQwertyDevices[] = { "SonyEricssonP1i" };

	public static final String PLATFORM_BLACKBERRY = "blackberry";

	/**
	 * Set by init from getPlatform and read by every code getter; while it is null their equals
	 * calls throw, and each getter returns its fallback code.
	 */
	private static String PLATFORM_NAME;

	/**
	 * The Sony Ericsson, Samsung and Nokia constants share -6, -7 and -8, so those vendors end up
	 * with the same left, right and delete codes.
	 */
	private static final int SOFT_KEY_LEFT_SE = -6;
	private static final int SOFT_KEY_RIGHT_SE = -7;
	private static final int DELETE_KEY_SE = -8;

	private static final int INTERNET_KEY_SE = -5;
	private static final int SOFT_KEY_LEFT_SAMSUNG = -6;
	private static final int SOFT_KEY_RIGHT_SAMSUNG = -7;
	private static final int DELETE_KEY_SAMSUNG = -8;
	private static final int SOFT_KEY_LEFT_SIEMENS = -1;
	private static final int SOFT_KEY_RIGHT_SIEMENS = -4;

	private static final int SOFT_KEY_LEFT_NOKIA = -6;
	private static final int SOFT_KEY_RIGHT_NOKIA = -7;
	private static final int DELETE_KEY_NOKIA = -8;
	private static final int SOFT_KEY_MIDLE_NOKIA = -5;

	/**
	 * Motorola candidates: the soft key getters pass each of these to Canvas.getKeyName and choose
	 * one by the name text returned.
	 */
	private static final int SOFT_KEY_LEFT_MOTOROLA = -21;
	private static final int SOFT_KEY_RIGHT_MOTOROLA = -22;
	private static final int SOFT_KEY_LEFT_MOTOROLA2 = -20;
	private static final int SOFT_KEY_LEFT_MOTOROLA1 = 21;
	private static final int SOFT_KEY_RIGHT_MOTOROLA1 = 22;
	private static final int SOFT_KEY_MIDLE_MOTOROLA = -23;
	private static final String SOFT_WORD = "SOFT";

	protected static final int DELETE_KEY_BLACKBERRY = '\b';

	static int _keysPressed = 0x00;
	static int _keysCurrent = 0x00;
	static int _keyCode = 0;

	private static boolean isRTLDevice = false;

	public static boolean isIsRTLDevice() {                     //   true for Sony Ericsson and Motorola devices, which have their keys in reverse order
		return isRTLDevice;
	}



	/**
	 * Order matters: PLATFORM_NAME must be set before the four getters run, because each branches
	 * on it. isRTLDevice is only ever set to true, from a case-insensitive match of "sony" or
	 * "motorola" in the platform property; a null property leaves it false.
	 */
	public static void init(Canvas canvas, MIDlet midlet) {
		String platform = System.getProperty("microedition.platform");
		if (platform != null) {
			if ((platform.toLowerCase().indexOf("sony") != -1) || (platform.toLowerCase().indexOf("motorola") != -1)) {
				isRTLDevice = true;
			}
		}

		PLATFORM_NAME = getPlatform(canvas);
		KEY_SOFT_LEFT = getLeftSoftkeyCode(canvas);
		KEY_SOFT_RIGHT = getRightSoftkeyCode(canvas);
		KEY_SOFT_CENTER = getMiddleSoftkeyCode(canvas);
		BACK_KEY = getDeleteKeyCode(canvas);
		try {
			midlet.getAppProperty("KeyPad-Type");

		} catch (Exception e) {
		}

	}

	/**
	 * Returns Delete key code of current platform.
	 * 
	 * @param canvas the canvas used to query key names
	 * @return the delete key code
	 */
	protected static int getDeleteKeyCode(Canvas canvas) {
		try {
			// Every path, including a lookup that throws, returns -8, so the Nokia, Samsung and
			// Sony Ericsson name checks never change the result.
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) { // Motorola
				return DELETE_KEY_SE;

			} else if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) { // Nokia
				if (canvas.getKeyName(DELETE_KEY_NOKIA).toUpperCase().indexOf("CLEAR") >= 0) {
					return DELETE_KEY_NOKIA;
				} else {
					return DELETE_KEY_NOKIA;
				}
			} else if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) { // Samsung
				String k = canvas.getKeyName(DELETE_KEY_SAMSUNG).toUpperCase();
				if (k.indexOf("CLEAR") >= 0) {
					return DELETE_KEY_SAMSUNG;
				} else {
					return DELETE_KEY_SAMSUNG;
				}
			} else if (PLATFORM_NAME.equals(PLATFORM_SIEMENS)) { // Siemens
				return DELETE_KEY_SE;

			} else if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) { // Sony
				// Ericsson
				String k = canvas.getKeyName(DELETE_KEY_SE).toUpperCase();
				if (k.indexOf("CLEAR") >= 0) {
					return DELETE_KEY_SE; // Clear
				} else if (k.indexOf("C") >= 0) {
					return DELETE_KEY_SE; // C
				} else {
					return DELETE_KEY_SE;
				}
			} else {
				return DELETE_KEY_SE;
			}

		} catch (Throwable iaEx) {
			return DELETE_KEY_SE;
		}
	}

	/**
	 * Returns Middle Softkey code of current platform.
	 * 
	 * @param canvas the canvas used to query key names
	 * @return the middle softkey code
	 */
	protected static int getMiddleSoftkeyCode(Canvas canvas) {
		try {
			// Motorola uses -23 only when that key's name contains SOFT, and Nokia uses -5 under
			// the same test; Sony Ericsson gets -5 without any check. Samsung, Siemens, unknown
			// platforms and any thrown lookup get Canvas.FIRE.
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) { // Motorola
				String k = canvas.getKeyName(SOFT_KEY_MIDLE_MOTOROLA).toUpperCase();
				if (k.indexOf(SOFT_WORD) >= 0) {
					return SOFT_KEY_MIDLE_MOTOROLA;
				}
				return Canvas.FIRE;
			} else if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) { // Nokia
				if (canvas.getKeyName(SOFT_KEY_MIDLE_NOKIA).toUpperCase().indexOf(SOFT_WORD) >= 0) {
					return SOFT_KEY_MIDLE_NOKIA;
				} else {
					return Canvas.FIRE;
				}
			} else if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) { // Samsung
				return Canvas.FIRE;
			} else if (PLATFORM_NAME.equals(PLATFORM_SIEMENS)) { // Siemens
				return Canvas.FIRE;
			} else if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) { // Sony
				// Ericsson
				return INTERNET_KEY_SE;
			} else {
				return Canvas.FIRE;
			}

		} catch (Throwable iaEx) {
			return Canvas.FIRE;
		}
	}

	/**
	 * Returns Right Softkey code of current platform.
	 * 
	 * @param canvas the canvas used to query key names
	 * @return the right softkey code
	 */
	protected static int getRightSoftkeyCode(Canvas canvas) {
		// Platforms without a branch of their own, such as LG, and branches where nothing matches
		// keep this -7.
		int resultKeyCode = SOFT_KEY_RIGHT_SE; // Default is right soft key (RSK) for Sony
		// Ericsson.

		try {
			// Three codes are queried; a code whose lookup throws IllegalArgumentException keeps
			// an empty string, which never matches. Names with SOFT and "2" are tested before
			// names with SOFT and RIGHT, and the first hit decides, e.g. a name "SOFT2" for -22
			// gives -22.
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) { // Motorola
				String softkeyRightMoto = "";
				try {
					softkeyRightMoto = canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA1).toUpperCase();
				} catch (IllegalArgumentException ilae) {
				}
				String softkeyLeftMoto = "";
				try {
					softkeyLeftMoto = canvas.getKeyName(SOFT_KEY_RIGHT_MOTOROLA).toUpperCase();
				} catch (IllegalArgumentException ilae) {
				}
				String softkeyRightMoto1 = "";
				try {
					softkeyRightMoto1 = canvas.getKeyName(SOFT_KEY_RIGHT_MOTOROLA1).toUpperCase();
				} catch (IllegalArgumentException ilae) {
				}
				if (softkeyLeftMoto.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto.indexOf("2") >= 0) {
					resultKeyCode = SOFT_KEY_RIGHT_MOTOROLA;
				} else if (softkeyRightMoto.indexOf(SOFT_WORD) >= 0 && softkeyRightMoto.indexOf("2") >= 0) {
					resultKeyCode = SOFT_KEY_RIGHT_MOTOROLA;
				} else if (softkeyRightMoto1.indexOf(SOFT_WORD) >= 0 && softkeyRightMoto1.indexOf("2") >= 0) {
					resultKeyCode = SOFT_KEY_RIGHT_MOTOROLA1;
				} else if (softkeyLeftMoto.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto.indexOf("RIGHT") >= 0) {
					resultKeyCode = SOFT_KEY_LEFT_MOTOROLA;
				} else if (softkeyRightMoto.indexOf(SOFT_WORD) >= 0 && softkeyRightMoto.indexOf("RIGHT") >= 0) {
					resultKeyCode = SOFT_KEY_RIGHT_MOTOROLA1;
				} else if (softkeyRightMoto1.indexOf(SOFT_WORD) >= 0 && softkeyRightMoto1.indexOf("RIGHT") >= 0) {
					resultKeyCode = SOFT_KEY_RIGHT_MOTOROLA;
				}
			} else if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) { // Nokia
				resultKeyCode = SOFT_KEY_RIGHT_NOKIA;

			} else if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) { // Samsung
				resultKeyCode = SOFT_KEY_RIGHT_SAMSUNG;

			} else if (PLATFORM_NAME.equals(PLATFORM_SIEMENS)) { // Siemens
				// Returns -4 only if the name of -4 holds SOFT together with "4" or RIGHT;
				// otherwise it falls through to the -7 default.
				String k = canvas.getKeyName(SOFT_KEY_RIGHT_SIEMENS).toUpperCase();
				if (k.indexOf(SOFT_WORD) >= 0) {
					if (k.indexOf("4") >= 0) {
						return SOFT_KEY_RIGHT_SIEMENS;
					}
					if (k.indexOf("RIGHT") >= 0) {
						return SOFT_KEY_RIGHT_SIEMENS;
					}
				}

			} else if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) { // Sony
				// Ericsson
				return SOFT_KEY_RIGHT_SE;

			} else if (PLATFORM_NAME.equals(PLATFORM_NOT_DEFINED)) { // Not defined
				// Scans codes -125..125 and steps over 0. Codes rejected with
				// IllegalArgumentException are skipped, and the first name with SOFT plus "2", "4"
				// or RIGHT wins. Any other throwable, such as a null name, ends the scan at the
				// outer catch with -7.
				for (int kk = -125; kk <= 125; kk++) {
					if (kk == 0)
						kk++;
					String k;
					try {
						k = canvas.getKeyName(kk).toUpperCase();
					} catch (IllegalArgumentException invalidCode) {
						continue;
					}
					if (k.indexOf(SOFT_WORD) >= 0) {
						if (k.indexOf("2") >= 0) // Motorola
						{
							resultKeyCode = kk;
							return resultKeyCode;
						} else if (k.indexOf("4") >= 0) { // Siemens
							resultKeyCode = kk;
							return resultKeyCode;
						} else if (k.indexOf("RIGHT") >= 0) {
							resultKeyCode = kk;
							return resultKeyCode;
						}
					}
				}
			}
		} catch (Throwable iaEx) {
		}

		return resultKeyCode;
	}

	/**
	 * Returns Left Softkey code of current platform.
	 * 
	 * @param canvas the canvas used to query key names
	 * @return the left softkey code
	 */
	protected static int getLeftSoftkeyCode(Canvas canvas) {
		int resultKeyCode = SOFT_KEY_LEFT_SE; // Default is left soft key (LSK) for Sony
		// Ericsson.

		try {
			// Same scheme as for the right key, over codes -21, 21 and -20: names with SOFT and
			// "1" are tested first, then names with SOFT and LEFT, in that code order within each
			// test.
			if (PLATFORM_NAME.equals(PLATFORM_MOTOROLA)) { // Motorola
				String softkeyLeftMoto = "";
				try {
					softkeyLeftMoto = canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA).toUpperCase();
				} catch (IllegalArgumentException ilae) {
				}
				String softkeyLeftMoto1 = "";

				try {
					softkeyLeftMoto1 = canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA1).toUpperCase();
				} catch (IllegalArgumentException ilae) {
				}
				String softkeyLeftMoto2 = "";

				try {
					softkeyLeftMoto2 = canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA2).toUpperCase();
				} catch (IllegalArgumentException ilae) {
				}

				if (softkeyLeftMoto.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto.indexOf("1") >= 0) {
					resultKeyCode = SOFT_KEY_LEFT_MOTOROLA;
				} else if (softkeyLeftMoto1.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto1.indexOf("1") >= 0) {
					resultKeyCode = SOFT_KEY_LEFT_MOTOROLA1;
				} else if (softkeyLeftMoto2.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto2.indexOf("1") >= 0) {
					resultKeyCode = SOFT_KEY_LEFT_MOTOROLA2;
				} else if (softkeyLeftMoto.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto.indexOf("LEFT") >= 0) {
					resultKeyCode = SOFT_KEY_LEFT_MOTOROLA;
				} else if (softkeyLeftMoto1.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto1.indexOf("LEFT") >= 0) {
					resultKeyCode = SOFT_KEY_LEFT_MOTOROLA1;
				} else if (softkeyLeftMoto2.indexOf(SOFT_WORD) >= 0 && softkeyLeftMoto2.indexOf("LEFT") >= 0) {
					resultKeyCode = SOFT_KEY_LEFT_MOTOROLA2;
				}

			} else if (PLATFORM_NAME.equals(PLATFORM_NOKIA)) { // Nokia
				resultKeyCode = SOFT_KEY_LEFT_NOKIA;

			} else if (PLATFORM_NAME.equals(PLATFORM_SAMSUNG)) { // Samsung
				resultKeyCode = SOFT_KEY_LEFT_SAMSUNG;

			} else if (PLATFORM_NAME.equals(PLATFORM_SIEMENS)) { // Siemens
				// Gives -1 when its name holds SOFT with "1" or LEFT, else the -6 default.
				String k = canvas.getKeyName(SOFT_KEY_LEFT_SIEMENS).toUpperCase();

				if (k.indexOf(SOFT_WORD) >= 0) {
					if (k.indexOf("1") >= 0) {
						resultKeyCode = SOFT_KEY_LEFT_SIEMENS;

						return resultKeyCode;
					}
					if (k.indexOf("LEFT") >= 0) {
						resultKeyCode = SOFT_KEY_LEFT_SIEMENS;

						return resultKeyCode;
					}
				}

			} else if (PLATFORM_NAME.equals(PLATFORM_SONY_ERICSSON)) { // Sony
				// Ericsson
				resultKeyCode = SOFT_KEY_LEFT_SE;

			} else if (PLATFORM_NAME.equals(PLATFORM_NOT_DEFINED)) { // Not defined
				// Stops at the first name with SOFT and "1" or LEFT. Invalid codes are skipped,
				// and if nothing matches the result stays -6.
				for (int kk = -125; kk <= 125; kk++) {
					if (kk == 0)
						kk++;
					String k;
					try {
						k = canvas.getKeyName(kk).toUpperCase();
					} catch (IllegalArgumentException invalidCode) {
						continue;
					}
					if (k.indexOf(SOFT_WORD) >= 0) {
						if (k.indexOf("1") >= 0) {
							resultKeyCode = kk;
							break;
						} else if (k.indexOf("LEFT") >= 0) {
							resultKeyCode = kk;
							break;
						}
					}
				}

			}

			// Every branch above leaves a nonzero code, because the scan skips 0, so this return
			// is always taken.
			if (resultKeyCode != 0) {
				return resultKeyCode;
			}
			// Otherwise defaults to Sony Ericsson's.
			resultKeyCode = SOFT_KEY_LEFT_SE;

		} catch (Throwable iaEx) {
		}

		return resultKeyCode;
	}

	/**
	 * Returns the platform of the current device
	 */
	private static String getPlatform(Canvas canvas) {
		try {
			// Matches "Nokia" and "SonyEricsson" case-sensitively; a null property throws here,
			// and detection moves on to the class probes.
			String currentPlatform = System.getProperty("microedition.platform");
			if (currentPlatform.indexOf("Nokia") != -1) {
				return PLATFORM_NOKIA;

			} else if (currentPlatform.indexOf("SonyEricsson") != -1) {
				return PLATFORM_SONY_ERICSSON;
			}

		}

		catch (Throwable ex) {
		}

		// Each probe tries to load a vendor class, and the first one present decides the platform,
		// so probe order sets priority when several vendors' classes are present.
		try {
			Class.forName("com.samsung.util.Vibration");
			return PLATFORM_SAMSUNG;
		} catch (Throwable ex) {
		}

		try {
			Class.forName("com.motorola.multimedia.Vibrator");
			return PLATFORM_MOTOROLA;
		} catch (Throwable ex) {
		}

		try {
			Class.forName("com.motorola.graphics.j3d.Effect3D");
			return PLATFORM_MOTOROLA;
		} catch (Throwable ex) {
		}

		try {
			Class.forName("com.motorola.multimedia.Lighting");
			return PLATFORM_MOTOROLA;
		} catch (Throwable ex) {
		}

		try {
			Class.forName("com.motorola.multimedia.FunLight");
			return PLATFORM_MOTOROLA;
		} catch (Throwable ex) {
		}

		// the next Motorola key code is only tried when the previous one cannot be queried
		try {
			// A lookup that succeeds but lacks SOFT ends the Motorola key test without trying the
			// other two codes.
			if (canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA).toUpperCase().indexOf(SOFT_WORD) > -1) {
				return PLATFORM_MOTOROLA;
			}
		} catch (Throwable ex) {
			try {
				if (canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA1).toUpperCase().indexOf(SOFT_WORD) > -1) {
					return PLATFORM_MOTOROLA;
				}
			} catch (Throwable ex1) {
				try {
					if (canvas.getKeyName(SOFT_KEY_LEFT_MOTOROLA2).toUpperCase().indexOf(SOFT_WORD) > -1) {
						return PLATFORM_MOTOROLA;
					}
				} catch (Throwable ex2) {
				}
			}
		}

		try {
			Class.forName("com.siemens.mp.io.File");
			return PLATFORM_SIEMENS;
		} catch (Throwable ex) {
		}

		try {
			Class.forName("mmpp.media.MediaPlayer");
			return PLATFORM_LG;
		} catch (Throwable ex) {
		}

		try {
			Class.forName("mmpp.phone.Phone");
			return PLATFORM_LG;
		} catch (Throwable ex) {
		}
		try {
			Class.forName("mmpp.lang.MathFP");
			return PLATFORM_LG;
		} catch (Throwable ex) {
		}
		try {
			Class.forName("mmpp.media.BackLight");
			return PLATFORM_LG;
		} catch (Throwable ex) {
		}

		// Could not detect
		return PLATFORM_NOT_DEFINED;

	}

	/*
	 * this method is used to determine if device is Numeric keypad or qwerty
	 * keyboard
	 */

	protected static boolean isNumericKeyPad(Canvas canvas) {
		// A null platform property at the device-list check also lands in the catch, so it too
		// counts as a numeric keypad.
		try {
			char sl;
			// '[' follows 'Z', so this asks for the names of 'A' through 'Z'; the names are
			// discarded, and only a thrown exception matters.
			for (sl = 'A'; sl < '['; sl++)
				canvas.getKeyName(sl);

			if (canvas.getGameAction('A') == Canvas.LEFT && canvas.getGameAction('D') == Canvas.RIGHT
					&& canvas.getGameAction('W') == Canvas.UP && canvas.getGameAction('Z') == Canvas.DOWN)
				// letter keys mapped to the direction game actions mean a
				// qwerty keyboard
				return false;
			String s = System.getProperty("microedition.platform");
			for (int devCnt = 0; devCnt < _SQwertyDevices.length; devCnt++)
				if (s.indexOf(_SQwertyDevices[devCnt]) != -1)
					return false;
		} catch (Exception e) {
			// letter keys could not be queried, treat it as a numeric keypad
			return true;
		}

		return true;
	}

}
