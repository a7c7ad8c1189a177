/*
 * Base activity that stores itself as mContext in onCreate and offers an empty initView hook for
 * subclasses.
 */
package com.welravo.app;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's plain screens. Subclasses call initView themselves, once their views are
 * bound.
 */
public class Activity extends android.app.Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null until onCreate has run, so getContext returns null before then.
        mContext = this;
    }

    public Context getContext() {
        return mContext;
    }

    protected void initView() {
    }
}
