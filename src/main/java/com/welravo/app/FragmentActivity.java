/*
 * Base support-fragment activity that stores itself as mContext in onCreate and offers an empty
 * initView hook.
 */
package com.welravo.app;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of the screens that host support fragments. Subclasses call initView themselves, once
 * their views are bound.
 */
public class FragmentActivity extends android.support.v4.app.FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this runs, getContext returns null.
        mContext = this;
    }

    public Context getContext() {
        return mContext;
    }

    protected void initView() {
    }
}
