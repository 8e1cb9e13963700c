package com.obleto.east.tt;

/**
 * 门店订单页面
 */
public class StoreOrderModuleActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "门店订单";
	}
}
