/*
 * Wires a LoginActivity to its layout. bind looks up each required view in the source by resource
 * id, casts it into the target's matching field, and hooks the four buttons to the target's click
 * methods through debounced listeners. unbind clears only the four view fields, so it is meant to
 * run after bind on the same target once the views are no longer needed.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class LoginActivity$$ViewBinder<T extends com.welravo.app.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the given description when the id is absent, so the
   * layout must contain all eight ids. The local view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_more, "field 'login_more'");
    target.login_more = finder.castView(view, R.id.login_more, "field 'login_more'");
    view = finder.findRequiredView(source, R.id.login_username, "field 'loginUsername'");
    target.loginUsername = finder.castView(view, R.id.login_username, "field 'loginUsername'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = finder.castView(view, R.id.login_password, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.isShowPassword, "field 'isShowPassword'");
    target.isShowPassword = finder.castView(view, R.id.isShowPassword, "field 'isShowPassword'");
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'backClicked'");
    // The debounced listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap calls backClicked once. The clicked view argument is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'loginClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.loginClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_password, "method 'forgotClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.forgotClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'registerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.registerClicked();
      }
    });
  }

  /**
   * Listeners set in bind are not removed here; they stay on the views and still reference the
   * target.
   */
  @Override public void unbind(T target) {
    target.login_more = null;
    target.loginUsername = null;
    target.loginPassword = null;
    target.isShowPassword = null;
  }
}
