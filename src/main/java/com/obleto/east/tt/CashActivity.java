package com.obleto.east.tt;

/**
 * 提现页面
 */
public class CashActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "提现";
	}
}
