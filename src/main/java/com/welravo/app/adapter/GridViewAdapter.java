/*
 * Adapts an array of drawable resource ids to a grid, one image per cell, with each cell's
 * position as its id.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welravo.app.R;

/**
 * Image grid over fixed drawables: position i shows drawables[i].
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private int[] drawables;

    public GridViewAdapter(Context context, int[] drawables) {
        this.mContext = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        // Count and items come straight from the array passed in, whose reference is stored as
        // given.
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the resource id, boxed as an Integer.
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only its image is replaced. Otherwise the cell is inflated
        // against parent without attaching, so it gets the grid's layout params and the grid adds
        // it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_gridview_image, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.gridview_image)).setImageResource(drawables[position]);
        return convertView;
    }
}
