/*
 * Connects ShoplistFragment to its inflated layout. bind looks up five required views by id, casts
 * each to the type of its field and stores it, and attaches a debounced click listener to the
 * list-type icon. unbind nulls those five fields.
 */
package com.welravo.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbevex.android.widget.pulltorefresh.PtrClassicFrameLayout;
import com.welravo.app.R;

public class ShoplistFragment$$ViewBinder<T extends com.welravo.app.fragment.ShoplistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.iv_titlebar_left_icon, "field 'ivLeftIcon'");
    target.ivLeftIcon = finder.castView(view, R.id.iv_titlebar_left_icon, "field 'ivLeftIcon'");
    // One lookup serves both the ivListType field and the listTypeButtonClicked handler, so the
    // description names both in the missing-view error.
    view = finder.findRequiredView(source, R.id.iv_list_type, "field 'ivListType' and method 'listTypeButtonClicked'");
    target.ivListType = finder.castView(view, R.id.iv_list_type, "field 'ivListType'");
    // Debouncing lets a rapid double tap toggle the layout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.listTypeButtonClicked();
      }
    });
    // The pull-to-refresh container is bound last; ShoplistFragment attaches its refresh and
    // load-more handlers to it in initView.
    view = finder.findRequiredView(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshView'");
    target.mPullRefreshView = finder.castView(view, R.id.pull_refresh_scrollview, "field 'mPullRefreshView'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvEmpty = null;
    target.ivLeftIcon = null;
    target.ivListType = null;
    target.mPullRefreshView = null;
  }
}
