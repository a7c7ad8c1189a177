/*
 * Connects a MallFragment to its inflated layout by finding its title, empty-text and list views
 * by id and assigning them to the fragment's fields. It also wires the search button to the
 * fragment's searchButtonClicked. unbind clears only the three fields and leaves the click
 * listener on the button.
 */
package com.welravo.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class MallFragment$$ViewBinder<T extends MallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and its quoted description names the field or method in the error
    // ButterKnife raises when the id is absent.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.listView_mall, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_mall, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'searchButtonClicked'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap opens the
    // search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvEmpty = null;
    target.mListView = null;
  }
}
