/*
 * Fills and clears the nine view fields of ListViewCartItemAdapter.ViewHolder for ButterKnife,
 * including the check box and the add, reduce and quantity views.
 */
package com.welravo.app.adapter;

import android.view.View;

import com.welravo.app.R;

public class ListViewCartItemAdapter$ViewHolder$$ViewBinder<T extends ListViewCartItemAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source and cast to its field's type. A missing id or a wrong view type
   * raises an error naming the field, such as 'tvAdd' for R.id.tv_add, since the quoted text is
   * the Java field name, not the id.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_color, "field 'tv_type_color'");
    target.tv_type_color = finder.castView(view, R.id.tv_type_color, "field 'tv_type_color'");
    view = finder.findRequiredView(source, R.id.tv_qty, "field 'tv_qty'");
    target.tv_qty = finder.castView(view, R.id.tv_qty, "field 'tv_qty'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.cb_choice, "field 'cb_choice'");
    target.cb_choice = finder.castView(view, R.id.cb_choice, "field 'cb_choice'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_reduce, "field 'tvReduce'");
    target.tvReduce = finder.castView(view, R.id.tv_reduce, "field 'tvReduce'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvQuantity'");
    target.tvQuantity = finder.castView(view, R.id.tv_quantity, "field 'tvQuantity'");
  }

  /**
   * Mirrors bind field for field, so after unbinding the holder keeps no reference to any of the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.tv_type_color = null;
    target.tv_qty = null;
    target.tv_name = null;
    target.cb_choice = null;
    target.tv_price = null;
    target.iv_logo = null;
    target.tvAdd = null;
    target.tvReduce = null;
    target.tvQuantity = null;
  }
}
