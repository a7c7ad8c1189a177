/*
 * Lazily creates one process-wide Volley request queue and an ImageLoader that uses it with a
 * VolleyBitmapCache. release stops the queue and clears the instance so the next getInstance
 * builds a new pair.
 */
package com.welbevex.android.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 持有Volley请求队列和图片加载器的单例
 */
public class VolleyHelper {
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private static VolleyHelper mInstance = null;

    private VolleyHelper(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue,  new VolleyBitmapCache());
    }

    public static VolleyHelper getInstance(Context context) {
        // Only the first call's context is used to build the queue; later contexts are ignored
        // until release.
        if (mInstance == null) {
            mInstance = new VolleyHelper(context);
        }

        return mInstance;
    }

    public RequestQueue getmRequestQueue() {
            return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void release()  {
        mRequestQueue.stop();
        mImageLoader = null;
        mRequestQueue = null;
        mInstance = null;
    }
}
