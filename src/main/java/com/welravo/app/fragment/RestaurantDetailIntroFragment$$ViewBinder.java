/*
 * Stores the layout's web view in RestaurantDetailIntroFragment's mWebView on bind, failing if
 * that id is missing, and clears it on unbind.
 */
package com.welravo.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welravo.app.R;

public class RestaurantDetailIntroFragment$$ViewBinder<T extends com.welravo.app.fragment.RestaurantDetailIntroFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.content_webview, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
  }
}
