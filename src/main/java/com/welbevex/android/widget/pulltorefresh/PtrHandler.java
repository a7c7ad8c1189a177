package com.welbevex.android.widget.pulltorefresh;

import android.view.View;

/**
 * Decides whether a pull may start and is told when a refresh begins.
 */
public interface PtrHandler {

    /**
     * Whether a downward pull may turn into a refresh now.
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The pull was released past the threshold. Call frame.refreshComplete() when done.
     */
    public void onRefreshBegin(PtrFrameLayout frame);
}
