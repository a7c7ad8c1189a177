/*
 * Links each annotated field of an AvatarActivity to the view with the matching id in source, and
 * wires the title-bar back button and the two image buttons to the activity's click methods.
 * unbind clears the same five fields afterward.
 */
package com.welravo.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welravo.app.R;

public class AvatarActivity$$ViewBinder<T extends AvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, so every bound view must exist in
    // the layout.
    view = finder.findRequiredView(source, R.id.header_item_banner, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.header_item_banner, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.click_local, "field 'clickBtnLocal' and method 'requestImageClicked'");
    target.clickBtnLocal = finder.castView(view, R.id.click_local, "field 'clickBtnLocal'");
    // The debouncing listener filters rapid repeated taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestImageClicked(p0);
      }
    });
    // The camera and local buttons share requestImageClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.click_camera, "field 'clickBtnCamera' and method 'requestImageClicked'");
    target.clickBtnCamera = finder.castView(view, R.id.click_camera, "field 'clickBtnCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.requestImageClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_titlebar_back, "field 'ivBack' and method 'backClicked'");
    target.ivBack = finder.castView(view, R.id.common_titlebar_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Nulling the fields releases the views, and the activity must not touch them after unbind.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.clickBtnLocal = null;
    target.clickBtnCamera = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
