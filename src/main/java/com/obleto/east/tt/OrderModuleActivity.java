package com.obleto.east.tt;

/**
 * 商城订单页面
 */
public class OrderModuleActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的订单";
	}
}
