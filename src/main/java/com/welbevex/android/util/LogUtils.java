/*
 * Debug logging through android.util.Log under the given tag.
 */
package com.welbevex.android.util;

import android.util.Log;

public class LogUtils {

	public static void d(String tag, String msg) {
		// Log不接受null消息
		Log.d(tag, String.valueOf(msg));
	}
}
