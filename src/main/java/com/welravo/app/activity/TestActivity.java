/*
 * An empty FragmentActivity that only runs the base onCreate and sets no content view.
 */
package com.welravo.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 测试Activity
 */
public class TestActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
