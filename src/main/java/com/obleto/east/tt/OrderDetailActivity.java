/*
 * Plain screen titled 订单详情, on the shared layout.
 */
package com.obleto.east.tt;

public class OrderDetailActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "订单详情";
	}
}
