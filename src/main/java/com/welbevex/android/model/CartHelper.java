/*
 * Keeps one shared Cart, restored on the first request and handed the caller's context on every
 * call, plus one shared CartItem that callers reuse or replace.
 */
package com.welbevex.android.model;

import android.content.Context;

public class CartHelper {
	private static Cart	cart;
	private static CartItem cartItem;

	public static Cart getCart(Context context) {
		if(cart == null) {
			cart = new Cart();
			cart.setContext(context);
			cart.restore();
		}
		cart.setContext(context);
		return cart;
	}
	
	public static CartItem getCartItem(Boolean isNew) {
		// true always creates a fresh shared item; false reuses the current one, creating it if
		// absent.
		if(isNew) {
			cartItem = new CartItem();
		} else {
			if (cartItem == null) {
				cartItem = new CartItem();
			}
		}
		return cartItem;
	}
}
