/*
 * Wraps View.postOnAnimation, an API level 16 call, which runs the runnable on the next animation
 * frame.
 */
package com.welravo.app.custom.ScaleView;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
