/*
 * Overrides plainTitle() to give the fixed title 优惠券 (coupons).
 */
package com.obleto.east.tt;

public class CouponActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "优惠券";
	}
}
