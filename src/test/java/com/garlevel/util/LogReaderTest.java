/*
 * Starts the LogReader MIDlet in a headless emulator and waits up to 20 seconds for it to become
 * current. It then checks that two lines written with loging show on the form in order. It also
 * checks that the clear command empties the form and deletes the LogReader record store.
 */
package com.garlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LogReaderTest {

	@Test
	public void listsWhatLogingWroteAndClearEmptiesIt() throws Exception {
		Thread emulator = new Thread(() -> org.microemu.app.Headless.main(
				new String[] { "--usesystemclassloader", "com.garlevel.util.LogReader" }));
		// A daemon thread, so the emulator does not keep the JVM running after the test.
		emulator.setDaemon(true);
		emulator.start();
		long end = System.currentTimeMillis() + 20000;
		while (!(MIDletBridge.getCurrentMIDlet() instanceof LogReader) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		LogReader reader = (LogReader) MIDletBridge.getCurrentMIDlet();
		assertEquals(0, reader.form.size());

		LogReader.loging("level 3 loaded");
		LogReader.loging("coins 120");
		// The store is opened and given to reader.rs before readRecords so that the two new
		// records are read.
		reader.rs = RecordStore.openRecordStore("LogReader", true);
		reader.readRecords();
		assertEquals(2, reader.form.size());
		assertEquals("level 3 loaded", ((StringItem) reader.form.get(0)).getText());
		assertEquals("coins 120", ((StringItem) reader.form.get(1)).getText());

		reader.commandAction(reader.clear, reader.form);
		assertEquals(0, reader.form.size());
		String[] stores = RecordStore.listRecordStores();
		// listRecordStores gives null when no store exists, so null also counts as deleted.
		assertTrue(stores == null || !Arrays.asList(stores).contains("LogReader"));
	}
}
