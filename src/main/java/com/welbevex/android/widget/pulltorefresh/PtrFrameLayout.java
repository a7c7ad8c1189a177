/*
 * Moves the content down with the finger and shows a header above it, turning a release past the
 * threshold into a refresh. dispatchTouchEvent watches every gesture before the children do. It
 * takes the gesture over once the handler allows it, and from then on moveTo shifts the content
 * and header by translation only. Separately, one shared scroll listener attached to every
 * AbsListView in the content asks for more items at a list's end. mRefreshing and mLoading block
 * each other's start, and only refreshComplete clears them.
 */
package com.welbevex.android.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.welbevex.android.widget.pulltorefresh.loadmore.OnLoadMoreListener;

/**
 * A frame around one content view. Pulling the content down while it is at its top, past
 * REFRESH_DP, and releasing starts a refresh through the PtrHandler; refreshComplete() ends it.
 * When a list inside the content is scrolled to its last item, the OnLoadMoreListener is asked
 * for more.
 */
public class PtrFrameLayout extends FrameLayout {

    /** How far the content must be pulled (after resistance) for a release to refresh, in dp. */
    private static final int REFRESH_DP = 60;
    /** The finger's travel is divided by this to give the content's offset. */
    private static final float RESISTANCE = 2f;

    private PtrHandler mPtrHandler;
    private OnLoadMoreListener mLoadMoreListener;
    private View mHeader;
    private View mContent;

    /**
     * Checked on every scroll callback, so turning it off stops loads without detaching the
     * listener.
     */
    private boolean mLoadMoreEnable = true;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    /**
     * True from the moment a move takes the gesture over until the up or cancel event of that
     * gesture.
     */
    private boolean mPulling = false;
    /**
     * Y of the down event. The offset is measured from here, so it includes the slop travelled
     * before the pull started.
     */
    private float mDownY;
    /**
     * Current translation of the content in pixels. It is 0 at rest and mRefreshOffset while
     * refreshing.
     */
    private int mOffset = 0;
    private final int mRefreshOffset;
    private final int mTouchSlop;
    /** Item count of the list when more was last asked for, so one end asks only once. */
    private int mLoadedCount = -1;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold in pixels. At density 2 it is 120 px, which with RESISTANCE 2 means 240 px
        // of finger travel.
        mRefreshOffset = (int) (REFRESH_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Adds the header view, shown above the content while it is pulled or refreshing.
     */
    protected void setHeaderView(View header) {
        // A second call replaces the earlier header rather than adding another.
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        // The header stays invisible until moveTo gives a positive offset.
        mHeader.setVisibility(View.INVISIBLE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Told when the pull or refresh state changes, so a subclass can update its header.
     */
    protected void onHeaderState(boolean refreshing, boolean overThreshold) {
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // Re-run so that lists added after inflation also get the scroll listener.
        watchLists(getContent());
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        watchLists(getContent());
    }

    /**
     * Ends a refresh or a load of more: the content goes back to the top.
     */
    public void refreshComplete() {
        mRefreshing = false;
        mLoading = false;
        // Brings the content back to 0, which also hides the header.
        moveTo(0);
        onHeaderState(false, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchLists(getContent());
    }

    private View getContent() {
        // Looked up again when the cached child is gone or was never found. The content is the
        // first child that is not the header.
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mHeader) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        // Without content or a handler the frame adds nothing to touch handling.
        if (!isEnabled() || content == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                // The children still get the down event, but true is returned so this view keeps
                // receiving the rest of the gesture even if no child takes it.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A pull starts only once, past the touch slop, downward, outside a refresh and
                // with the handler's consent. Moves during a refresh go to the children, and the
                // content stays where the refresh put it.
                if (!mPulling && !mRefreshing && dy > mTouchSlop
                        && mPtrHandler.checkCanDoRefresh(this, content, mHeader)) {
                    mPulling = true;
                    // The children lose the gesture from here on.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // Upward travel is clamped to 0 and the rest is halved. For example, dy 200
                    // gives an offset of 100, which is still under a 120 px threshold.
                    moveTo((int) (Math.max(0, dy) / RESISTANCE));
                    onHeaderState(false, mOffset >= mRefreshOffset);
                    // Consuming the move keeps it from the children, which were already cancelled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Only a real lift past the threshold refreshes; a cancel always springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= mRefreshOffset) {
                        mRefreshing = true;
                        // A refresh may change the list, so the next list end may ask for more
                        // again.
                        mLoadedCount = -1;
                        // The content is held at exactly the threshold while the refresh runs.
                        moveTo(mRefreshOffset);
                        onHeaderState(true, false);
                        mPtrHandler.onRefreshBegin(this);
                    } else {
                        moveTo(0);
                        onHeaderState(false, false);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            // Puts the header's bottom edge on the content's top. With a header height of 80 and
            // an offset of 120, the header spans 40 to 120.
            mHeader.setTranslationY(offset - mHeader.getHeight());
            mHeader.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Listens to the scrolling of every list inside the view.
     */
    private void watchLists(View view) {
        // A list's own children are not searched. Any scroll listener already set on the list is
        // replaced.
        if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(mScrollListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchLists(group.getChildAt(i));
            }
        }
    }

    /**
     * One instance is shared by all watched lists, so its scroll state and mLoadedCount are shared
     * too.
     */
    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        private int mScrollState = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            // Resetting the count when scrolling starts lets the same end ask again after the user
            // scrolls back to it.
            if (scrollState != SCROLL_STATE_IDLE) {
                // The user scrolls again: reaching the end may ask once more.
                mLoadedCount = -1;
            }
        }

        @Override
        public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
            // Skips while disabled, already loading or refreshing, without a listener, for a
            // hidden list, or when the list is empty.
            if (!mLoadMoreEnable || mLoading || mRefreshing || mLoadMoreListener == null
                    || view.getVisibility() != View.VISIBLE || totalCount == 0) {
                return;
            }
            // A list that was not scrolled (it fits on screen) does not load by itself.
            if (first + visibleCount < totalCount || (first == 0 && mScrollState == SCROLL_STATE_IDLE)
                    || totalCount == mLoadedCount) {
                return;
            }
            // For example, with first 10, visible 5 and total 15 the end is reached, so loadMore
            // runs once. It runs again only when the total changes or a new scroll starts.
            mLoadedCount = totalCount;
            mLoading = true;
            mLoadMoreListener.loadMore();
        }
    };
}
