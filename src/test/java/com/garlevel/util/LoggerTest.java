/*
 * Captures System.out and checks Logger's lines: a tag, or defaultError when none is given, then
 * the kind and ':: '. At the error level log lines drop out, and disabled output prints nothing.
 */
package com.garlevel.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LoggerTest {

	@Test
	public void printsEachKindThatTheLevelLetsThrough() {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Logger.log("hero", "jump");
			Logger.error("saving");
			Logger.alert("rms", "full");
			Logger.setLoggingLevel(Logger.LOGGINGLEVEL_ERROR);
			Logger.log("hidden");
			Logger.error("shown");
			Logger.setOutputMode(Logger.OUTPUTMODE_DISABLED);
			Logger.error("silent");
		} finally {
			// Logger's level and output mode are static, so they are put back here for later
			// tests.
			System.setOut(console);
			Logger.setLoggingLevel(Logger.LOGGINGLEVEL_ALL);
			Logger.setOutputMode(Logger.OUTPUTMODE_CONSOLE);
		}
		String nl = System.getProperty("line.separator");
		assertEquals("heroLog:: jump" + nl + "defaultError:: saving" + nl + "rmsAlert:: full" + nl
				+ "defaultError:: shown" + nl, out.toString());
	}
}
