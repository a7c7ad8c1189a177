/*
 * Binds a RestaurantDetailFragment to its layout by storing the total-price and checkout views in
 * its fields. It sends checkout clicks through a debouncing listener to checkoutClicked, passing
 * the clicked view. unbind nulls both fields again.
 */
package com.welravo.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class RestaurantDetailFragment$$ViewBinder<T extends com.welravo.app.fragment.RestaurantDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.food_cart_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.food_cart_total_price, "field 'tvTotalPrice'");
    // The checkout view is both a bound field and the click source, so one required lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.tv_checkout, "field 'tvCheckout' and method 'checkoutClicked'");
    target.tvCheckout = finder.castView(view, R.id.tv_checkout, "field 'tvCheckout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.checkoutClicked(
            p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTotalPrice = null;
    target.tvCheckout = null;
  }
}
