/*
 * Overrides plainTitle() to give the fixed title 现金券 (cash coupons).
 */
package com.obleto.east.tt;

public class CashCouponActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "现金券";
	}
}
