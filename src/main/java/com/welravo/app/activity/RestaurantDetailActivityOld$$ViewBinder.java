/*
 * Connects RestaurantDetailActivityOld's layout to its fields and click handlers, and clears those
 * fields again on unbind. bind looks up each required view by id, casts it into the matching field
 * on the target, and attaches debounced click listeners that call the target's handler methods
 * with the clicked view.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class RestaurantDetailActivityOld$$ViewBinder<T extends RestaurantDetailActivityOld> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each quoted description names the field or method that needs the view, so a missing-view
		// error can point to it.
		view = finder.findRequiredView(source, R.id.food_cart_total_price, "field 'tvTotalPrice'");
		target.tvTotalPrice = finder.castView(view, R.id.food_cart_total_price, "field 'tvTotalPrice'");
		view = finder.findRequiredView(source, R.id.common_titlebar_title, "field 'tvCommonTitle'");
		target.tvCommonTitle = finder.castView(view, R.id.common_titlebar_title, "field 'tvCommonTitle'");
		// The checkout view is both a bound field and a click source, so this one lookup feeds the
		// cast and also the listener attached below.
		view = finder.findRequiredView(source, R.id.tv_checkout, "field 'tvCheckout' and method 'checkoutClicked'");
		target.tvCheckout = finder.castView(view, R.id.tv_checkout, "field 'tvCheckout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.checkoutClicked(view);
			}
		});
		// The back and search views only get listeners and are kept in no field, which is why
		// unbind leaves them alone.
		view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'backButtonClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.backButtonClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.common_titlebar_right, "method 'searchButtonClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.searchButtonClicked(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.tvTotalPrice = null;
		target.tvCommonTitle = null;
		target.tvCheckout = null;
	}

}
