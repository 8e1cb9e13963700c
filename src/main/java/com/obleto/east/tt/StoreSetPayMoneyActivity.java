package com.obleto.east.tt;

/**
 * 门店设置支付金额页面
 */
public class StoreSetPayMoneyActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "设置支付金额";
	}
}
