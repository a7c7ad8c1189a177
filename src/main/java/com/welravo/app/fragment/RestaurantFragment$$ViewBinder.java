/*
 * Connects RestaurantFragment to its inflated layout. bind looks up each required view by id,
 * casts it to the type of the target field and stores it there, and wires the search button to
 * searchButtonClicked. unbind clears the four view fields so the fragment stops holding those
 * views.
 */
package com.welravo.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;
import com.welravo.app.custom.xListview.XListView;

public class RestaurantFragment$$ViewBinder<T extends com.welravo.app.fragment.RestaurantFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error that quotes this description if the id is
    // missing, so each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.listView_restaurant, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_restaurant, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_top_city, "field 'titleCity'");
    target.titleCity = finder.castView(view, R.id.tv_top_city, "field 'titleCity'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'searchButtonClicked'");
    // The debouncing listener lets a rapid double tap reach searchButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.searchButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvEmpty = null;
    target.mListView = null;
    target.titleCity = null;
  }
}
