/*
 * Fills and clears the five view fields of ListViewOrderAdapter.ViewHolder for ButterKnife. bind
 * looks each field's view up by id in source and casts it, and unbind nulls them.
 */
package com.welravo.app.adapter;

import android.view.View;

import com.welravo.app.R;

public class ListViewOrderAdapter$ViewHolder$$ViewBinder<T extends ListViewOrderAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type raises an error that names the field from the quoted
   * text.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_color, "field 'tv_type_color'");
    target.tv_type_color = finder.castView(view, R.id.tv_type_color, "field 'tv_type_color'");
    view = finder.findRequiredView(source, R.id.tv_qty, "field 'tv_qty'");
    target.tv_qty = finder.castView(view, R.id.tv_qty, "field 'tv_qty'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
  }

  @Override public void unbind(T target) {
    target.tv_type_color = null;
    target.tv_qty = null;
    target.tv_name = null;
    target.tv_price = null;
    target.iv_logo = null;
  }
}
