/*
 * Placeholder screen that sets its title and closes when the back button is pressed.
 */
package com.welravo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welravo.app.Activity;
import com.welravo.app.R;

/**
 * "Coming soon" screen for features that are not there yet.
 */
public class ComingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming);
        // Called here because the base class leaves initView to subclasses, and after
        // setContentView so the views exist.
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("敬请期待");
        findViewById(R.id.common_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
