/*
 * Callback for a reached list end; refreshComplete ends the load.
 */
package com.welbevex.android.widget.pulltorefresh.loadmore;

/**
 * Called when the list in a PtrFrameLayout reaches its last item.
 */
public interface OnLoadMoreListener {

    public void loadMore();
}
