package com.pririvan.arjunprince;

import javax.microedition.lcdui.Canvas;

/**
 * Starts the game MIDlet with MicroEmulator's headless device in this JVM (once; Surefire gives
 * every test class its own JVM) and drives its canvas as a player would.
 */
public class GameDriver {

	private static boolean started;

	public static synchronized KnightTestCanvas start() throws Exception {
		// Only one emulator is started per JVM; later calls just wait for the game.
		if (!started) {
			started = true;
			// The tap coordinates in the tests assume this 640 by 360 screen.
			Thread emulator = new Thread(() -> org.microemu.app.Headless.main(
					new String[] { "--usesystemclassloader", "--resizableDevice", "640", "360",
							"com.pririvan.arjunprince.ArjunBaliMidlet" }));
			emulator.setDaemon(true);
			emulator.start();
		}
		// The canvas and engine instances exist only once the MIDlet has started.
		waitFor(() -> KnightTestCanvas.getInstance() != null && KnightTestEngine.getInstance() != null);
		return KnightTestCanvas.getInstance();
	}

	/** Starts the game and waits for the given canvas state. */
	public static KnightTestCanvas startAt(int state) throws Exception {
		KnightTestCanvas canvas = start();
		waitForState(state);
		return canvas;
	}

	public interface Condition {
		boolean holds();
	}

	public static void waitFor(Condition condition) throws Exception {
		// Polls every 20 ms for up to 30 seconds, then fails the test with an AssertionError.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	public static void waitForState(int state) throws Exception {
		waitFor(() -> KnightTestCanvas.getInstance().getGameState() == state);
	}

	public static void press(int keyCode) {
		// A key press is a press followed by a release, as is a tap below.
		KnightTestCanvas.getInstance().keyPressed(keyCode);
		KnightTestCanvas.getInstance().keyReleased(keyCode);
	}

	public static void fire() {
		press(KnightTestCanvas.getInstance().getKeyCode(Canvas.FIRE));
	}

	public static void tap(int x, int y) {
		KnightTestCanvas.getInstance().pointerPressed(x, y);
		KnightTestCanvas.getInstance().pointerReleased(x, y);
	}
}
