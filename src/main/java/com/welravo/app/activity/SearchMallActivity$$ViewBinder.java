/*
 * Connects SearchMallActivity's layout to its four fields and to its back and search click
 * handlers, and clears those fields on unbind. bind looks up each required view, casts it into the
 * target's field, and attaches debounced listeners that call the target's no-argument handlers.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;
import com.welravo.app.custom.xListview.XListView;

public class SearchMallActivity$$ViewBinder<T extends SearchMallActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.listView_search, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.listView_search, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
		target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
		view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
		target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
		view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
		target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
		// The back and search views are only click sources and are kept in no field. Their
		// handlers take no View, so the clicked view is not passed on.
		view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'backClickec'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.backClickec();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_search, "method 'searchClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.searchClicked();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the four bound fields are cleared; the listeners stay attached to their views.
		target.mListView = null;
		target.edSearch = null;
		target.tvPosition = null;
		target.tvEmpty = null;
	}

}
