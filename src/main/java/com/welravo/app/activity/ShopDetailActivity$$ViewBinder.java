/*
 * Connects ShopDetailActivity to its title bar, address, phone and banner views. bind casts each
 * view it finds into a field of target and sends clicks to the back, right-button and dial
 * handlers, passing the clicked view along. The right title-bar view is both stored in a field and
 * given a click handler. Two separate views, the dial text and the dial icon, share the same dial
 * handler. unbind clears the five view fields but leaves the listeners in place.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class ShopDetailActivity$$ViewBinder<T extends ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_titlebar_title, "field 'commonTitlebarTitle'");
    target.commonTitlebarTitle = finder.castView(view, R.id.common_titlebar_title, "field 'commonTitlebarTitle'");
    // The description names both the field and the method, because this one lookup serves the
    // field cast and the click listener below.
    view = finder.findRequiredView(source, R.id.common_titlebar_right, "field 'commonTitlebarRight' and method 'searchButtonClicked'");
    target.commonTitlebarRight = finder.castView(view, R.id.common_titlebar_right, "field 'commonTitlebarRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'backButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backButtonClicked(p0);
      }
    });
    // The dial text and the dial icon each get their own listener, but both call
    // dailButtonClicked, so tapping either one places the same call.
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

  @Override public void unbind(T target) {
    target.commonTitlebarTitle = null;
    target.commonTitlebarRight = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.ivBanner = null;
  }
}
