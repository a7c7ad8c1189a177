/*
 * Base for list and grid adapters that keep their rows in a list and leave two steps to
 * subclasses. getViewHolder supplies a holder for a row, reusing the recycled view when it can.
 * convert then fills that holder from the row's item. getView runs these two steps in that order
 * for every row the list asks for, while add and addAll change the list and then ask the view to
 * refresh.
 */
package com.welbevex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：子类在convert中把一条数据绑定到ViewHolder上
 *
 * @param <T> 数据类型
 * @param <H> ViewHolder类型
 */
public abstract class BaseQuickAdapter<T, H extends BaseViewHolder> extends BaseAdapter {
	protected final Context context;
	protected int layoutResId;
	/**
	 * 传入的列表本身（不是副本），调用方改动它后notifyDataSetChanged即可
	 */
	protected final List<T> data;
	protected int numColumns = 1;

	public BaseQuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// A null list is replaced by a new empty one, so data is never null and getCount returns 0
		// instead of failing.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so ids shift when items are inserted or removed ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final H helper = getViewHolder(position, convertView, parent);
		// convert runs on every call, including for recycled rows, so it must set every field it
		// uses or the row keeps values left from the item it showed before.
		convert(helper, getItem(position), position);
		return helper.getView();
	}

	public void add(T elem) {
		data.add(elem);
		notifyDataSetChanged();
	}

	public void addAll(List<T> elem) {
		data.addAll(elem);
		notifyDataSetChanged();
	}

	public void setLayoutId(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	public int getLayoutId() {
		return layoutResId;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	/**
	 * 把item绑定到helper上
	 */
	protected abstract void convert(H helper, T item, int position);

	/**
	 * 取得（或新建）position处的ViewHolder
	 */
	protected abstract H getViewHolder(int position, View convertView, ViewGroup parent);
}
