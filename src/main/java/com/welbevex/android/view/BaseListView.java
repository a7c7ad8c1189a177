/*
 * ListView that can measure to its full content height: after setExpanded(true), the height limit
 * given to the list is replaced, so every row is measured and none scroll inside it.
 */
package com.welbevex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, once expanded, measures every row, so it can sit inside a ScrollView.
 */
public class BaseListView extends ListView {

    private boolean expanded = false;

    public BaseListView(Context context) {
        super(context);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Forces a new measure pass so the change shows without waiting for other layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size Integer.MAX_VALUE >> 2, which is 536870911, leaves the top two bits free for
        // the mode that MeasureSpec stores there.
        if (expanded) {
            // AT_MOST with the largest size lets the list grow to the height of all its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
