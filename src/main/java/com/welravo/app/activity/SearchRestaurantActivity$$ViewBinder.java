/*
 * Connects SearchRestaurantActivity to its layout views. bind takes each view it needs from
 * source, casts it into the matching field of target, and attaches click listeners that forward to
 * the back and search handlers. unbind clears the four view fields, so the activity must not touch
 * them after that.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;
import com.welravo.app.custom.xListview.XListView;

public class SearchRestaurantActivity$$ViewBinder<T extends SearchRestaurantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the field if the id is missing, instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.listView_search, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_search, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'backButtonClicked'");
    // The debouncing listener ignores a second click that comes in while the first one is still
    // being handled, so the handler runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'searchButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchButtonClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.edSearch = null;
    target.tvPosition = null;
    target.tvEmpty = null;
  }
}
