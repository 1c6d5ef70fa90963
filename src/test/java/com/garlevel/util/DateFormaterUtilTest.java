package com.garlevel.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class DateFormaterUtilTest {

	@Test
	public void rewritesADateFromOneFormatToAnother() {
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		assertEquals("25 Dec 2013", util.formateDate("25/12/2013", "dd/mm/yyyy", "dd Mmm yyyy"));
		assertEquals("05-jan-13", util.formateDate("05/01/2013", "dd/mm/yyyy", "dd-mmm-yy"));
		assertEquals("", util.formateDate("  ", "dd/mm/yyyy", "dd mmm"));
	}

	@Test
	public void keepsTheTwelveHourPhaseAndPadsMinutesAndSeconds() {
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		assertEquals("21:45", util.formateDate("09:45 pm", "hh:minute am", "hh:minute"));
		assertEquals("12:15 PM", util.formateDate("12:15 pm", "hh:minute am", "hh:minute am"));
		assertEquals("14:05:07", util.formateDate("14:05:07", "hh:minute:ss", "hh:minute:ss"));
	}

	@Test
	public void readsALastOneDigitFieldAPlainHourBesideAZoneAndTheDayOfMonthOverTheWeekday() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		assertEquals("05 Dec 2013", util.formateDate("2013/12/5", "yyyy/mm/dd", "dd Mmm yyyy"));
		assertEquals("4:15", util.formateDate("09:45 ist", "hh:minute zone", "hh:minute"));
		assertEquals("25/12/2013", util.formateDate("mon 25/12/2013", "days dd/mm/yyyy", "dd/mm/yyyy"));
	}
}
