/*
 * Connects ItemDetailActivity to its layout: bind looks up each view by id in source, stores it in
 * the matching activity field, and attaches debounced click listeners that forward to onClick or
 * onQtyClick, and unbind later clears those fields. Binding must run after the layout is set,
 * because every lookup is required and fails if the id is absent. The description strings only
 * feed the error messages for a missing or wrongly typed view.
 */
package com.welravo.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;
import com.welravo.app.custom.ScaleView.HackyViewPager;

/**
 * T is bounded by ItemDetailActivity so that bind and unbind can write its package-private fields
 * directly, which works because the binder sits in the same package.
 */
public class ItemDetailActivity$$ViewBinder<T extends ItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder abstracts where views are searched, and source is what it searches in;
   * ButterKnife.bind(this) in onCreate passes the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and castView then
    // casts to the field's declared type, so a layout change that drops or retypes a view shows up
    // here at bind time.
    view = finder.findRequiredView(source, R.id.common_titlebar_title, "field 'commonTitlebarTitle'");
    target.commonTitlebarTitle = finder.castView(view, R.id.common_titlebar_title, "field 'commonTitlebarTitle'");
    view = finder.findRequiredView(source, R.id.common_titlebar_right, "field 'commonTitlebarRight' and method 'onClick'");
    target.commonTitlebarRight = finder.castView(view, R.id.common_titlebar_right, "field 'commonTitlebarRight'");
    // The debouncing wrapper drops a second click that arrives before the main thread has handled
    // the first, so a fast double tap reaches target.onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_baby, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.iv_baby, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_favorite, "field 'ivFavorite' and method 'onClick'");
    target.ivFavorite = finder.castView(view, R.id.iv_favorite, "field 'ivFavorite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.content_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.content_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_stock, "field 'tvStock'");
    target.tvStock = finder.castView(view, R.id.tv_stock, "field 'tvStock'");
    view = finder.findRequiredView(source, R.id.tv_deal_count, "field 'tvDealCount'");
    target.tvDealCount = finder.castView(view, R.id.tv_deal_count, "field 'tvDealCount'");
    view = finder.findRequiredView(source, R.id.tv_origin, "field 'tvOrigin'");
    target.tvOrigin = finder.castView(view, R.id.tv_origin, "field 'tvOrigin'");
    // The three quantity controls share onQtyClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onQtyClick'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onQtyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_reduce, "field 'tvReduce' and method 'onQtyClick'");
    target.tvReduce = finder.castView(view, R.id.tv_reduce, "field 'tvReduce'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onQtyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvQuantity' and method 'onQtyClick'");
    target.tvQuantity = finder.castView(view, R.id.tv_quantity, "field 'tvQuantity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onQtyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.all_choice_layout, "field 'all_choice_layout'");
    target.all_choice_layout = finder.castView(view, R.id.all_choice_layout, "field 'all_choice_layout'");
    // tv_add_to_cart, the back button and tv_goto_cart get listeners only, and no field holds
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_add_to_cart, "method 'onQtyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onQtyClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goto_cart, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.commonTitlebarTitle = null;
    target.commonTitlebarRight = null;
    target.viewPager = null;
    target.ivFavorite = null;
    target.tvName = null;
    target.mWebView = null;
    target.tvPrice = null;
    target.tvStock = null;
    target.tvDealCount = null;
    target.tvOrigin = null;
    target.tvAdd = null;
    target.tvReduce = null;
    target.tvQuantity = null;
    target.all_choice_layout = null;
  }
}
