/*
 * Lets one list adapter show rows with different layouts, chosen per item by a
 * MultiItemTypeSupport strategy. The strategy supplies the type count and each row's type, so the
 * list recycles rows only between matching layouts. Before each holder is built, the row's layout
 * id is stored in the shared layout field that the parent's holder lookup reads.
 */
package com.welbevex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * QuickAdapter for when the layout has multiple types. By implementing and assigning a {@link MultiItemTypeSupport},
 * this Adapter is able to use different layouts for different items.
 */
public abstract class MultiItemQuickAdapter<T> extends QuickAdapter<T> {
	protected MultiItemTypeSupport<T> multiItemTypeSupport;

	public MultiItemQuickAdapter(Context context, MultiItemTypeSupport<T> multiItemSupport) {
		super(context, -1);
		multiItemTypeSupport = multiItemSupport;
	}

	public MultiItemQuickAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemSupport) {
		super(context, -1, datas);
		multiItemTypeSupport = multiItemSupport;
	}

	@Override
	public int getViewTypeCount() {
		if (multiItemTypeSupport != null) {
			return multiItemTypeSupport.getViewTypeCount();
		}
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (multiItemTypeSupport != null) {
			return multiItemTypeSupport.getItemViewType(position, getItem(position));
		}
		return super.getItemViewType(position);
	}

	@Override
	protected BaseViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		BaseViewHolder viewHolder;
		if (multiItemTypeSupport == null) {
			viewHolder = super.getViewHolder(position, convertView, parent);
		} else {
			int layoutId = multiItemTypeSupport.getLayoutId(position, getItem(position));
			// Order matters: the super call reads getLayoutId(), so this must run first or the row
			// would use whatever layout id was set last.
			setLayoutId(layoutId);
			viewHolder = super.getViewHolder(position, convertView, parent);
		}

		return viewHolder;
	}

}
