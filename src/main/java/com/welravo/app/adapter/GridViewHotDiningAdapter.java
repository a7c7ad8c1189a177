/*
 * Reuses GridViewAdapter unchanged for the hot-picks grid, passing the context and drawable ids
 * straight through to it.
 */
package com.welravo.app.adapter;

import android.content.Context;

/**
 * The home screen's grid of hot picks: an image grid like GridViewAdapter.
 */
public class GridViewHotDiningAdapter extends GridViewAdapter {

    public GridViewHotDiningAdapter(Context context, int[] drawables) {
        super(context, drawables);
    }
}
