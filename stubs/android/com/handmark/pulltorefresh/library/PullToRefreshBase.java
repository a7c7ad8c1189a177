/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no package registry serves. Own code written from the app's calls, on the project's own
 * PtrFrameLayout: a pull down at the top of the refreshable view, released far enough, calls the
 * OnRefreshListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbevex.android.widget.pulltorefresh.PtrDefaultHandler;
import com.welbevex.android.widget.pulltorefresh.PtrFrameLayout;

/**
 * Puts a TextView header on PtrFrameLayout above the view that createRefreshableView returns.
 * onHeaderState relabels the header as a pull goes on, and the frame's refresh handler calls the
 * OnRefreshListener.
 */
public abstract class PullToRefreshBase<T extends View> extends PtrFrameLayout {

    public enum Mode {
        /**
         * Only two modes here; the library also has PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
         */
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mLabel;
    private final LoadingLayoutProxy mProxy = new LoadingLayoutProxy();

    private CharSequence mPullLabel = "Pull to refresh";
    private CharSequence mReleaseLabel = "Release to refresh";
    private CharSequence mRefreshingLabel = "Loading...";
    private CharSequence mLastUpdatedLabel = "";

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setPadding(0, pad, 0, pad);
        setHeaderView(mLabel);
        onHeaderState(false, false);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Children from a layout file go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != mLabel && child != mRefreshableView && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, -1, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onHeaderState(boolean refreshing, boolean overThreshold) {
        CharSequence label = refreshing ? mRefreshingLabel : overThreshold ? mReleaseLabel : mPullLabel;
        mLabel.setText(mLastUpdatedLabel.length() == 0 ? label : label + "\n" + mLastUpdatedLabel);
    }

    /**
     * The labels of the header. There is only a start header, so both flags give the same one.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return mProxy;
    }

    public void setMode(Mode mode) {
        // Unlike the library, which keeps the mode and its pull direction, this only turns the
        // frame on or off through setEnabled.
        setEnabled(mode != Mode.DISABLED);
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void onRefreshComplete() {
        refreshComplete();
    }

    public class LoadingLayoutProxy {

        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label == null ? "" : label;
            onHeaderState(false, false);
        }

        public void setPullLabel(CharSequence label) {
            mPullLabel = label;
            onHeaderState(false, false);
        }

        public void setRefreshingLabel(CharSequence label) {
            mRefreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
        }
    }
}
