/*
 * Binds list data through BaseViewHolder using one layout id, and adds overloads that fill the
 * adapter straight from a JsonArray. Each JsonValue is stored with an unchecked cast to T, so
 * these overloads suit adapters whose items are JSON values.
 */
package com.welbevex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
	public QuickAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	public QuickAdapter(Context context, int layoutResId, JsonArray datas) {
		super(context, layoutResId);

		for (JsonValue value : datas) {
			add((T)value);
		}
	}

	public void addAll(JsonArray elem) {
		List<T> newData = new ArrayList<T>();
		for (JsonValue value : elem) {
			newData.add((T)value);
		}

		addAll(newData);
	}

	public void replaceAll(JsonArray elem) {
		// Clearing the backing list first turns the following append into a full replacement.
		data.clear();

		addAll(elem);
	}

	@Override
	protected BaseViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		return BaseViewHolder.get(context, convertView, parent, getLayoutId(), position);
	}
}
