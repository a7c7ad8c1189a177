/*
 * A FrameLayout with the two standard constructors and no added behaviour, so a page wrapped in it
 * lays out as in a plain frame.
 */
package com.welbevex.android.widget.jazzviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that may wrap a JazzyViewPager page; the page is its first child.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
