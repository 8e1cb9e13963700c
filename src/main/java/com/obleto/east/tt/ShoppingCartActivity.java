/*
 * Plain screen titled 购物车, on the shared layout.
 */
package com.obleto.east.tt;

public class ShoppingCartActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "购物车";
	}
}
