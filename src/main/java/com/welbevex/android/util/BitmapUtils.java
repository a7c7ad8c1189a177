/*
 * Decodes a resource image into a Bitmap through BitmapFactory, with no scaling options or
 * caching.
 */
package com.welbevex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * 读取资源图片
	 */
	public static Bitmap getResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
