/*
 * In-memory bitmap cache for Volley's ImageLoader, measured in kilobytes for both its capacity and
 * its entries.
 */
package com.welbevex.android.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存，占用可用内存的1/8（以KB计）
 */
public class VolleyBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public VolleyBitmapCache() {
		super(getDefaultCacheSize());
	}

	private static int getDefaultCacheSize() {
		// A 64 MB heap gives 65536 KB and a cache of 8192 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		return maxMemory / 8;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// A 100x100 bitmap at 4 bytes per pixel counts as 400*100/1024 = 39; anything under 1 KB
		// still counts as 1.
		return Math.max(1, value.getRowBytes() * value.getHeight() / 1024);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
