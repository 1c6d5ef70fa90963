package com.garlevel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateFormaterUtilTest {

	@Test
	public void rewritesADateFromOneFormatToAnother() {
		DateFormaterUtil util = DateFormaterUtil.getInstance();
		assertEquals("25 Dec 2013", util.formateDate("25/12/2013", "dd/mm/yyyy", "dd Mmm yyyy"));
		assertEquals("05-jan-13", util.formateDate("05/01/2013", "dd/mm/yyyy", "dd-mmm-yy"));
		assertEquals("", util.formateDate("  ", "dd/mm/yyyy", "dd mmm"));
	}
}
