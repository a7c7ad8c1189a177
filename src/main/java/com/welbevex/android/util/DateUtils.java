/*
 * Formats a Unix time given as text in seconds as a date and time to the minute, in the device's
 * default time zone; non-numeric text throws NumberFormatException.
 */
package com.welbevex.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 秒级时间戳转为"yyyy-MM-dd HH:mm"
	 */
	public static String getDateFromTimestamp(String seconds) {
		long millis = Long.parseLong(seconds.trim()) * 1000;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
