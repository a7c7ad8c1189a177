/*
 * Keeps one process-wide dining cart and one current cart item. getCart creates and restores the
 * cart only the first time, then rebinds it to the latest Context on every call. getCartItem
 * returns the current item, or a fresh one when asked.
 */
package com.welravo.app.model;

import android.content.Context;

import com.welbevex.android.model.Cart;
import com.welbevex.android.model.CartItem;

public class DiningHelper {

	private static Cart cart;
	private static CartItem cartItem;

	public static Cart getCart(Context context) {
		if (cart == null) {
			cart = new Cart();
			cart.setContext(context, "DiningCart");
			cart.restore();
		}
		cart.setContext(context, "DiningCart");
		return cart;
	}
	
	public static CartItem getCartItem(Boolean newItem) {
		if (newItem) {
			cartItem = new CartItem();
		} else if (cartItem == null) {
			cartItem = new CartItem();
		}
		return cartItem;
	}

}
