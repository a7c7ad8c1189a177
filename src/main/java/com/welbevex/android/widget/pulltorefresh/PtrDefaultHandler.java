/*
 * Supplies the usual test for starting a pull and leaves onRefreshBegin to subclasses: a pull may
 * start only when no visible view anywhere in the content tree can still scroll toward its top.
 */
package com.welbevex.android.widget.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * Allows a refresh when the content, or any visible view inside it, cannot scroll up any more.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    /**
     * Works depth-first. A null, invisible or gone view counts as unable to scroll,
     * canScrollVertically(-1) asks about scrolling upward, and one descendant that can still
     * scroll up is enough to block the pull.
     */
    private static boolean canChildScrollUp(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canChildScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
