/*
 * Connects an ItemlistFragment to its inflated layout. bind looks up the title, empty-message,
 * title bar and list views by id and stores them in the fragment's fields, then sends clicks on
 * the search button to searchButtonClicked. unbind clears the same four fields, so the fragment
 * must not touch those views after it.
 */
package com.welravo.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class ItemlistFragment$$ViewBinder<T extends com.welravo.app.fragment.ItemlistFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description if the id is missing from the
    // layout, so every listed view must exist.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.ll_titlebar, "field 'llTitlebar'");
    target.llTitlebar = finder.castView(view, R.id.ll_titlebar, "field 'llTitlebar'");
    view = finder.findRequiredView(source, R.id.listView_mall, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_mall, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'searchButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.searchButtonClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvEmpty = null;
    target.llTitlebar = null;
    target.mListView = null;
  }
}
