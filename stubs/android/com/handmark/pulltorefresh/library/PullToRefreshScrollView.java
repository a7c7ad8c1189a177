/*
 * Stand-in for PullToRefreshScrollView of the pull-to-refresh library
 * (com.handmark.pulltorefresh), which no package registry serves. Own code written from the
 * app's calls: a ScrollView that refreshes on a pull at its top. It holds one child, given in
 * the layout file.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Gives a new ScrollView as the refreshable view, leaving attrs unused; children from a layout
 * file land inside it.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }
}
