package com.obleto.east.tt;

/**
 * 现金券页面
 */
public class CashCouponActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "现金券";
	}
}
