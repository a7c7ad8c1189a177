/*
 * Binds an OrderActivity to its layout. The back view, title text and order list go into the
 * target's fields, and taps on the back view call backClicked with the tapped view; unbind nulls
 * the three fields.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class OrderActivity$$ViewBinder<T extends com.welravo.app.activity.OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the ivBack field and the click handler, so both refer to the
    // same view and a missing id fails once.
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "field 'ivBack' and method 'backClicked'");
    target.ivBack = finder.castView(view, R.id.common_titlebar_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listView_order, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView_order, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.mListView = null;
  }
}
