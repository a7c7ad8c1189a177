/*
 * Parses and checks text. isMobile accepts exactly 11 digits starting with 1 and nothing else.
 * toInt trims the text and returns defValue for null, non-numeric or out-of-int-range text.
 */
package com.welbevex.android.util;

import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * 是否为大陆手机号：1开头的11位数字
	 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * 转为int，不能转换时返回defValue
	 */
	public static int toInt(String str, int defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
