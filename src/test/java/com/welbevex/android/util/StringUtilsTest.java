package com.welbevex.android.util;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mobile and number checks of register, buy now and dining (jobs 9, 12, 16); the order time (job 10). */
public class StringUtilsTest {

	@Test
	public void mobileIsElevenDigitsStartingWithOne() {
		assertTrue(StringUtils.isMobile("13800138000"));
		assertTrue(StringUtils.isMobile("19912345678"));
		assertFalse(StringUtils.isMobile("1380013800"));
		assertFalse(StringUtils.isMobile("138001380001"));
		assertFalse(StringUtils.isMobile("23800138000"));
		assertFalse(StringUtils.isMobile("1380013800a"));
		assertFalse(StringUtils.isMobile(""));
		assertFalse(StringUtils.isMobile(null));
	}

	@Test
	public void toIntFallsBackOnWhatIsNoWholeNumber() {
		assertEquals(3, StringUtils.toInt("3", 0));
		assertEquals(12, StringUtils.toInt(" 12 ", 0));
		assertEquals(-1, StringUtils.toInt("", -1));
		assertEquals(-1, StringUtils.toInt("两", -1));
		assertEquals(-1, StringUtils.toInt("2.5", -1));
		assertEquals(-1, StringUtils.toInt(null, -1));
	}

	@Test
	public void orderTimeShowsAsLocalDateAndMinute() {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
			assertEquals("1970-01-01 08:00", DateUtils.getDateFromTimestamp("0"));
			assertEquals("2016-01-01 00:00", DateUtils.getDateFromTimestamp("1451577600"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
