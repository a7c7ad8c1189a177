/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no package registry serves. Own code written from the app's calls: a pull down at the
 * top of the refreshable view, released past REFRESH_DP, calls the OnRefreshListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far the header must be pulled open for a release to refresh, in dp. */
    private static final int REFRESH_DP = 60;
    /** The finger's travel is divided by this to give the header's height. */
    private static final float RESISTANCE = 2f;

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mLabel;
    private final TextView mLastUpdated;
    private final LoadingLayoutProxy mProxy = new LoadingLayoutProxy();
    private final int mRefreshHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private boolean mRefreshing = false;
    private boolean mPulling = false;
    private float mDownY;
    private int mHeaderHeight = 0;

    private CharSequence mPullLabel = "Pull to refresh";
    private CharSequence mReleaseLabel = "Release to refresh";
    private CharSequence mRefreshingLabel = "Loading...";

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshHeight = (int) (REFRESH_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mLabel = new TextView(context);
        mLabel.setText(mPullLabel);
        mLastUpdated = new TextView(context);
        mLastUpdated.setVisibility(View.GONE);
        mHeader.addView(mLabel);
        mHeader.addView(mLastUpdated);

        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Whether the refreshable view shows its top, so that a pull down may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Children from a layout file go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != mHeader && child != mRefreshableView && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, -1, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * The labels of the header. There is only a start header, so both flags give the same one.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return mProxy;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
        mLabel.setText(mPullLabel);
    }

    private void setHeaderHeight(int height) {
        mHeaderHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mMode != Mode.PULL_FROM_START) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mPulling && !mRefreshing && dy > mTouchSlop && isReadyForPullStart()) {
                    mPulling = true;
                    // The refreshable view loses the gesture from here on.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    setHeaderHeight((int) (Math.max(0, dy) / RESISTANCE));
                    mLabel.setText(mHeaderHeight >= mRefreshHeight ? mReleaseLabel : mPullLabel);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mHeaderHeight >= mRefreshHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mLabel.setText(mRefreshingLabel);
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                        mLabel.setText(mPullLabel);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the texts the header shows.
     */
    public class LoadingLayoutProxy {

        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdated.setText(label);
            mLastUpdated.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }

        public void setPullLabel(CharSequence label) {
            mPullLabel = label;
            if (!mRefreshing && mHeaderHeight < mRefreshHeight) {
                mLabel.setText(label);
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            mRefreshingLabel = label;
            if (mRefreshing) {
                mLabel.setText(label);
            }
        }

        public void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
        }
    }
}
