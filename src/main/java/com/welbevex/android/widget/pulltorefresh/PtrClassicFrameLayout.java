/*
 * Gives the pull frame a centred one-line text header and keeps its wording in step with the
 * frame's state. The frame calls onHeaderState when the pull crosses the threshold in either
 * direction, when a refresh starts and when refreshComplete ends it.
 */
package com.welbevex.android.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A PtrFrameLayout with a one-line text header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of vertical padding turned into pixels; at density 2 this is 24 px above and below
        // the text.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setPadding(0, pad, 0, pad);
        mHeaderText.setText("下拉刷新");
        setHeaderView(mHeaderText);
    }

    @Override
    protected void onHeaderState(boolean refreshing, boolean overThreshold) {
        // Refreshing takes precedence over the threshold flag, although the frame always passes
        // false for overThreshold while refreshing.
        if (refreshing) {
            mHeaderText.setText("正在刷新...");
        } else if (overThreshold) {
            mHeaderText.setText("松开刷新");
        } else {
            mHeaderText.setText("下拉刷新");
        }
    }
}
