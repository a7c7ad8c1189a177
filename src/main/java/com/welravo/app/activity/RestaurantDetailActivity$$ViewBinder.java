/*
 * Attaches a RestaurantDetailActivity to its views. bind finds each required id in source, casts
 * it to the field type and stores it, then hooks click listeners that forward the clicked view to
 * the handler methods. unbind clears those fields again. The navigation text and icon share one
 * handler, as do the dial text and icon, so either view of a pair triggers the same action.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class RestaurantDetailActivity$$ViewBinder<T extends RestaurantDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a wrong view type makes the finder throw with the quoted description, so the
   * layout must contain all twelve ids looked up here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_titlebar_title, "field 'tvCommonTitle'");
    target.tvCommonTitle = finder.castView(view, R.id.common_titlebar_title, "field 'tvCommonTitle'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_navigation, "field 'tvNavigation' and method 'navigationButtonClicked'");
    target.tvNavigation = finder.castView(view, R.id.tv_navigation, "field 'tvNavigation'");
    // These listeners share one debounce flag. A second tap on any bound view before the main
    // thread's next pass is dropped, so a quick double tap calls navigationButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.navigationButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_navigation, "field 'ivNavigation' and method 'navigationButtonClicked'");
    target.ivNavigation = finder.castView(view, R.id.iv_navigation, "field 'ivNavigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.navigationButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    // The back, search and both dial views have no fields. They are looked up only to attach
    // listeners and are absent from unbind.
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'backButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_titlebar_right, "method 'searchButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dail, "method 'dailButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dailButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_dail, "method 'dailButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dailButtonClicked(p0);
      }
    });
  }

  /**
   * Clears the eight fields set in bind; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvCommonTitle = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.tvPhone = null;
    target.tvNavigation = null;
    target.ivNavigation = null;
    target.tvDistance = null;
    target.tvPosition = null;
  }
}
