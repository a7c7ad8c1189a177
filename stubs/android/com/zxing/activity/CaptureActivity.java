/*
 * Stand-in for the camera QR-code scanner screen (com.zxing.activity.CaptureActivity) of a
 * scanner library that is not served. Scanning needs a camera, a device this host lacks, so
 * this is a plain screen that opens and says so; nothing reads a result from it.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Only shows one centred line of text; it starts no camera and never sets a result.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫一扫（此处没有相机）");
        setContentView(text);
    }
}
