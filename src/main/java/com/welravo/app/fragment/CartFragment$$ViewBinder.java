/*
 * Binds CartFragment's annotated fields to views in the inflated layout and sends clicks on the
 * three button views to recommendClicked, where the fragment's switch on the view id decides the
 * action. bind must run after the layout exists and before the fields are used; unbind only sets
 * the fields to null.
 */
package com.welravo.app.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbevex.android.view.BaseListView;
import com.welravo.app.R;

public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup, and every lookup is followed by the cast into the matching field.
    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.tv_goShop, "field 'tvGoShop' and method 'recommendClicked'");
    // castView checks the view against the field's type and throws with the given description if
    // they do not match.
    target.tvGoShop = finder.castView(view, R.id.tv_goShop, "field 'tvGoShop'");
    // The debouncing listener drops repeat clicks arriving before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.recommendClicked(view);
      }
    });
    // No listener is attached, because the total label only displays.
    view = finder.findRequiredView(source, R.id.tv_total_fee, "field 'tvTotalFee'");
    target.tvTotalFee = finder.castView(view, R.id.tv_total_fee, "field 'tvTotalFee'");
    view = finder.findRequiredView(source, R.id.tv_add_to_cart, "field 'tvAddToCart' and method 'recommendClicked'");
    target.tvAddToCart = finder.castView(view, R.id.tv_add_to_cart, "field 'tvAddToCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.recommendClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del, "field 'tvDel' and method 'recommendClicked'");
    target.tvDel = finder.castView(view, R.id.tv_del, "field 'tvDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.recommendClicked(view);
      }
    });
    // The select-all box gets no click listener here; the fragment sets its checked-change
    // listener itself.
    view = finder.findRequiredView(source, R.id.cb_cart_select_all, "field 'cbCartSelectAll'");
    target.cbCartSelectAll = finder.castView(view, R.id.cb_cart_select_all, "field 'cbCartSelectAll'");
    view = finder.findRequiredView(source, R.id.ll_cart, "field 'll_cart'");
    target.ll_cart = finder.castView(view, R.id.ll_cart, "field 'll_cart'");
    view = finder.findRequiredView(source, R.id.listView_shopping_cart, "field 'listViewShoppingCart'");
    // The field's type is the library BaseListView, so the view with this id in the layout must be
    // of that type.
    target.listViewShoppingCart = finder.castView(view, R.id.listView_shopping_cart, "field 'listViewShoppingCart'");
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.tvGoShop = null;
    target.tvTotalFee = null;
    target.tvAddToCart = null;
    target.tvDel = null;
    target.cbCartSelectAll = null;
    target.ll_cart = null;
    target.listViewShoppingCart = null;
  }
}
