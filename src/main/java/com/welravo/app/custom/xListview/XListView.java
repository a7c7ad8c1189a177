/*
 * Adds a stretchable header and a clickable footer to a ListView and drives both from the list's
 * own touch and scroll callbacks. Touch moves at the top of the list grow the header. On release
 * the header either stays at the refresh height and onRefresh is called, or it collapses. Scroll
 * callbacks call onLoadMore once for each arrival at the last row. The mPullRefreshing and
 * mPullLoading flags stay set until the caller answers with stopRefresh or stopLoadMore, and they
 * block further requests until then.
 */
package com.welravo.app.custom.xListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welravo.app.R;

/**
 * A ListView with pull-to-refresh and load-more. The refresh header is always list position 0;
 * pulling it down past REFRESH_DP while the list is at its top and releasing calls onRefresh.
 * The footer "查看更多" calls onLoadMore when clicked or when the list is scrolled to it.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Callbacks for the owner; they are called from touch and scroll handling, and each request
     * must later be ended with stopRefresh or stopLoadMore.
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /** Header height (dp) past which a release refreshes; the header keeps it while refreshing. */
    private static final int REFRESH_DP = 60;
    /** The finger's travel is divided by this to give the header's height. */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;

    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterHint;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    /**
     * REFRESH_DP converted to pixels; at density 2 it is 120.
     */
    private int mRefreshHeight;
    private int mHeaderHeight = 0;
    /**
     * Raw screen Y of the previous event; -1 means no gesture has been recorded.
     */
    private float mLastY = -1;
    /**
     * Set once a move has resized the header, so that this view takes over the release.
     */
    private boolean mPulling = false;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** Row count when more was last asked for by scrolling, so one end asks only once. */
    private int mLoadedCount = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Example: 60 dp at density 3 gives 180 px.
        mRefreshHeight = (int) (REFRESH_DP * getResources().getDisplayMetrics().density);

        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Not selectable, so a tap on it reaches no OnItemClickListener.
        addHeaderView(header, null, false);

        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Not selectable, like the header, so only the hint's own click listener reacts to taps.
        addFooterView(footer, null, false);

        // Calling setOnScrollListener from outside would replace this listener and stop load-more
        // by scrolling.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the header's space; the content height still follows mHeaderHeight.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // GONE removes the hint's space; turning load-more off does not clear mPullLoading.
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // After a refresh the list may ask for more at its end again, even if the row count
            // equals the last request.
            mLoadedCount = -1;
            setHeaderHeight(0);
            mHeaderHint.setText("下拉刷新");
        }
    }

    /**
     * Ends a load of more: the footer reads "查看更多" again.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    /**
     * Text of the header's second line, the time of the last update.
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    private void setHeaderHeight(int height) {
        // Negative heights are clamped to 0, so pushing up past closed keeps the header shut.
        mHeaderHeight = Math.max(0, height);
        // The header content is taken to sit in a LinearLayout; this cast throws otherwise.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderContent.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // Only one load runs at a time; clicks or scrolls during a load do nothing.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A row may take the touch down, so the start of a gesture is noted here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are used so that moving the list's content while the header grows
            // does not feed back into the delta.
            mLastY = ev.getRawY();
            mPulling = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a first event that arrives with no recorded start.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The pull works only while the list cannot scroll up and either the header is
                // already open or the finger moves down; once the header is open, moving up
                // shrinks it again.
                if (mEnablePullRefresh && !mPullRefreshing && !canScrollVertically(-1)
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    mPulling = true;
                    // Example: a 90 px move divided by 1.8 adds 50 px to the header.
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // The move is consumed, so the list does not also scroll during the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    // A cancel always collapses the header, even past the threshold.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mHeaderHeight > mRefreshHeight) {
                        mPullRefreshing = true;
                        // The header stays at the refresh height until stopRefresh closes it.
                        setHeaderHeight(mRefreshHeight);
                        mHeaderHint.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The list forgets the gesture, so no row is clicked by this release.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState != SCROLL_STATE_IDLE) {
            // The user scrolls again: reaching the end may ask once more.
            mLoadedCount = -1;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only rows of data count; a list that was not scrolled (it fits on screen) does not load
        // by itself.
        if (totalItemCount <= getHeaderViewsCount() + getFooterViewsCount()
                || firstVisibleItem + visibleItemCount < totalItemCount
                || (firstVisibleItem == 0 && mScrollState == SCROLL_STATE_IDLE)
                || totalItemCount == mLoadedCount || !mEnablePullLoad || mPullLoading) {
            return;
        }
        // The count is stored before asking, so later onScroll calls at the same end return early.
        mLoadedCount = totalItemCount;
        startLoadMore();
    }
}
