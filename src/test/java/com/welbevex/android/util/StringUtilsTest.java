/*
 * Checks StringUtils.isMobile against exactly eleven digits with a leading 1, rejecting short,
 * long, wrongly led, non-digit, empty and null input.
 */
package com.welbevex.android.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mobile check of register, buy now and dining (jobs 9, 12, 16). */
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
}
