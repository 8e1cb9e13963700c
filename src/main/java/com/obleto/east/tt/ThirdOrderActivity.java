/*
 * Plain screen titled 第三方订单, on the shared layout.
 */
package com.obleto.east.tt;

public class ThirdOrderActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "第三方订单";
	}
}
