/*
 * Checks that DateFormaterUtil.formateDate rewrites a date or time string read with one pattern
 * into another pattern. The patterns use tokens such as dd, mm, mmm, Mmm, yy, yyyy, hh, minute,
 * ss, am, zone and days. Every case goes through the one getInstance() object, and the last test
 * has two threads share it.
 */
package com.garlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.TimeZone;

import org.junit.Test;

public class DateFormaterUtilTest {

	@Test
	public void rewritesADateFromOneFormatToAnother() {
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		assertEquals("25 Dec 2013", util.formateDate("25/12/2013", "dd/mm/yyyy", "dd Mmm yyyy"));
		assertEquals("05-jan-13", util.formateDate("05/01/2013", "dd/mm/yyyy", "dd-mmm-yy"));
		// Mmm gives a capitalised month name and mmm a lower-case one, yy the last two year
		// digits, and blank input an empty string.
		assertEquals("", util.formateDate("  ", "dd/mm/yyyy", "dd mmm"));
	}

	@Test
	public void keepsTheTwelveHourPhaseAndPadsMinutesAndSeconds() {
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		assertEquals("21:45", util.formateDate("09:45 pm", "hh:minute am", "hh:minute"));
		// Read with am, 9:45 pm comes out as 21:45 in 24-hour form, and 12:15 pm keeps hour 12
		// with PM in capitals.
		assertEquals("12:15 PM", util.formateDate("12:15 pm", "hh:minute am", "hh:minute am"));
		assertEquals("14:05:07", util.formateDate("14:05:07", "hh:minute:ss", "hh:minute:ss"));
	}

	@Test
	public void readsALastOneDigitFieldAPlainHourBesideAZoneAndTheDayOfMonthOverTheWeekday() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		assertEquals("05 Dec 2013", util.formateDate("2013/12/5", "yyyy/mm/dd", "dd Mmm yyyy"));
		// A one-digit last field is padded to 05; 09:45 ist, read with the default zone at GMT,
		// comes out five and a half hours back as an unpadded 4:15.
		assertEquals("4:15", util.formateDate("09:45 ist", "hh:minute zone", "hh:minute"));
		// The day of month is taken from dd/mm/yyyy, whatever weekday word leads.
		assertEquals("25/12/2013", util.formateDate("mon 25/12/2013", "days dd/mm/yyyy", "dd/mm/yyyy"));
	}

	@Test
	public void twoThreadsSharingTheUtilEachGetTheirOwnResult() throws Exception {
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		String[] wrong = new String[1];
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++) {
			boolean date = t == 0;
			threads[t] = new Thread(() -> {
				// Each thread makes up to 500 calls; the first wrong result or exception goes into
				// wrong[0], which also stops both loops.
				for (int i = 0; i < 500 && wrong[0] == null; i++) {
					try {
						String result = date ? util.formateDate("25/12/2013", "dd/mm/yyyy", "dd Mmm yyyy")
								: util.formateDate("14:05:07", "hh:minute:ss", "hh:minute:ss");
						if (!result.equals(date ? "25 Dec 2013" : "14:05:07")) {
							wrong[0] = result;
						}
					} catch (RuntimeException e) {
						wrong[0] = e.toString();
					}
				}
			});
			threads[t].start();
		}
		for (int t = 0; t < threads.length; t++) {
			threads[t].join();
		}
		assertNull(wrong[0]);
	}
}
