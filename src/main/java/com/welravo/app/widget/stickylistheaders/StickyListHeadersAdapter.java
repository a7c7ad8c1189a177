package com.welravo.app.widget.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A ListAdapter that also answers header queries. getHeaderId is asked by row position, and
 * getHeaderView by header index.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    
    /**
     * 根据索引获取头视图
     *
     * @param index The index of the header.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A view for this header.
     */
    public View getHeaderView(int index, View convertView, ViewGroup parent);

    /**
     * 根据索引获取头ID
     *
     * @param position The index of the header to retrieve.
     * @return The Identifier of the header at the specified position.
     */
    public long getHeaderId(int position);
}
