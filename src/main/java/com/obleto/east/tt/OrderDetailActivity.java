package com.obleto.east.tt;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "订单详情";
	}
}
