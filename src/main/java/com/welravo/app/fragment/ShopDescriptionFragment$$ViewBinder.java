/*
 * Binds the WebView with id content_webview to mWebView, stopping with an error if the layout
 * lacks it; unbind clears that field.
 */
package com.welravo.app.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.welravo.app.R;

public class ShopDescriptionFragment$$ViewBinder<T extends com.welravo.app.fragment.ShopDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.content_webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
