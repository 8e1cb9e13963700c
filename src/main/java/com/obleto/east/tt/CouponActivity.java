package com.obleto.east.tt;

/**
 * 优惠券页面
 */
public class CouponActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "优惠券";
	}
}
