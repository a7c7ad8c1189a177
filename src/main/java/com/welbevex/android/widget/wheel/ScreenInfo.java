/*
 * Reads the size of the activity's display once, when the object is built.
 */
package com.welbevex.android.widget.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's display.
 */
public class ScreenInfo {

    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        // The metrics are filled only here, so getHeight does not follow a later rotation or
        // resize.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * The display's height in pixels.
     */
    public int getHeight() {
        return metrics.heightPixels;
    }
}
