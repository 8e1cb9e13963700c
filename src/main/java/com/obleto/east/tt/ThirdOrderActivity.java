package com.obleto.east.tt;

/**
 * 第三方订单页面
 */
public class ThirdOrderActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "第三方订单";
	}
}
