package com.obleto.east.tt;

/**
 * 购物车页面
 */
public class ShoppingCartActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "购物车";
	}
}
