/*
 * Connects a RegisterActivity instance to its inflated views. bind looks up each required id in
 * source, casts it to the declared field type and stores it on the target. For ids tied to handler
 * methods it also installs a click listener that calls that method. unbind clears only the stored
 * view fields, so it belongs after a bind on the same target, and it leaves the listeners on the
 * views in place.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the finder throw,
   * with the quoted description naming the field or method that failed. No assignment here depends
   * on an earlier one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_username, "field 'registerUsername'");
    target.registerUsername = finder.castView(view, R.id.register_username, "field 'registerUsername'");
    view = finder.findRequiredView(source, R.id.register_verify, "field 'registerVerify'");
    target.registerVerify = finder.castView(view, R.id.register_verify, "field 'registerVerify'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'registerPassword'");
    target.registerPassword = finder.castView(view, R.id.register_password, "field 'registerPassword'");
    view = finder.findRequiredView(source, R.id.register_password_confirm, "field 'registerPasswordConfirm'");
    target.registerPasswordConfirm = finder.castView(view, R.id.register_password_confirm, "field 'registerPasswordConfirm'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_send_verify, "field 'btnSendVerify' and method 'sendVerifyClicked'");
    target.btnSendVerify = finder.castView(view, R.id.btn_send_verify, "field 'btnSendVerify'");
    // DebouncingOnClickListener shares one enabled flag across its instances. After any bound
    // click, further clicks are dropped until the main thread re-enables the flag on its next
    // pass, so a fast double tap opens the confirm dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendVerifyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'btnNextClicked'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnNextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'loginClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_username, "field 'llUsername'");
    target.llUsername = finder.castView(view, R.id.ll_username, "field 'llUsername'");
    view = finder.findRequiredView(source, R.id.ll_verify, "field 'llVerify'");
    target.llVerify = finder.castView(view, R.id.ll_verify, "field 'llVerify'");
    view = finder.findRequiredView(source, R.id.ll_password, "field 'llPassword'");
    target.llPassword = finder.castView(view, R.id.ll_password, "field 'llPassword'");
    view = finder.findRequiredView(source, R.id.ll_password_confirm, "field 'llPasswordConfirm'");
    target.llPasswordConfirm = finder.castView(view, R.id.ll_password_confirm, "field 'llPasswordConfirm'");
    // The back arrow and the terms link have no field on the activity. They are looked up only to
    // attach listeners and have nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "method 'backClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.register_term, "method 'registerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerClicked();
      }
    });
  }

  /**
   * Nulls the twelve view fields set in bind so the activity stops holding its views. The click
   * handlers need no reset here.
   */
  @Override public void unbind(T target) {
    target.registerUsername = null;
    target.registerVerify = null;
    target.registerPassword = null;
    target.registerPasswordConfirm = null;
    target.tvTitle = null;
    target.btnSendVerify = null;
    target.btnNext = null;
    target.btnSubmit = null;
    target.llUsername = null;
    target.llVerify = null;
    target.llPassword = null;
    target.llPasswordConfirm = null;
  }
}
