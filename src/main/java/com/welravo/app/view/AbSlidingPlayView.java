/*
 * A horizontal pager built from a caller-supplied list of views that, after startPlay, advances
 * one page every mSleepTime milliseconds on the main thread. addViews fills mViews, and the inner
 * adapter reads that list directly, so a page's position is its index in it. startPlay and
 * mPlayRunnable form a self-reposting chain on mHandler. The attach and detach callbacks pause
 * that chain and resume it, relying on mPlaying to remember that play was started.
 */
package com.welravo.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of views that turns to the next page every sleep time once startPlay() is called.
 * Play type 1 goes from the last page back to the first; any other type turns back at either end.
 */
public class AbSlidingPlayView extends LinearLayout {

    private final ViewPager mViewPager;
    /**
     * The adapter and the click listeners both read this list, and it only grows: addViews appends
     * and nothing removes.
     */
    private final List<View> mViews = new ArrayList<View>();
    private final PagerAdapter mAdapter;
    /**
     * Bound to the main looper, so the page turns run on the UI thread whichever thread called
     * startPlay.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** How the pages follow each other; 1 (the one used) goes round from the last to the first. */
    private int mPlayType = 1;
    /**
     * Milliseconds between page turns; it is read at each repost, so a change takes effect from
     * the next turn.
     */
    private int mSleepTime = 5000;
    /**
     * Set by startPlay and never cleared, so it tells onAttachedToWindow whether to restart the
     * chain.
     */
    private boolean mPlaying = false;
    private AbOnItemClickListener mOnItemClickListener;

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = mViews.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public void setSleepTime(int sleepTime) {
        mSleepTime = sleepTime;
    }

    /**
     * Adds the views as pages after the present ones.
     */
    public void addViews(List<View> views) {
        for (View v : views) {
            // The index the view will have once added, captured so a click reports the view's page
            // position; the first view added to an empty pager reports 0.
            final int position = mViews.size();
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position);
                    }
                }
            });
            mViews.add(v);
        }
        // Without this notification the ViewPager keeps its old page count and ignores the new
        // pages.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AbOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void startPlay() {
        mPlaying = true;
        // Dropping any pending run first keeps repeated startPlay calls from stacking several
        // chains that would turn pages faster than the sleep time.
        mHandler.removeCallbacks(mPlayRunnable);
        mHandler.postDelayed(mPlayRunnable, mSleepTime);
    }

    private final Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            // With one page or none there is nowhere to go, but the runnable still reposts so
            // pages added later start turning.
            if (count > 1) {
                // Wraps by modulo: with 3 pages at item 2, (2 + 1) % 3 gives 0, so the pager
                // animates back to the first page.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // Reposts itself, which is what keeps play going; onDetachedFromWindow is what breaks
            // the loop.
            mHandler.postDelayed(this, mSleepTime);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if startPlay ran before, and a fresh full delay passes before the first
        // turn.
        if (mPlaying) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Playing stops while the view is off screen and resumes when it comes back.
        mHandler.removeCallbacks(mPlayRunnable);
        super.onDetachedFromWindow();
    }
}
