/*
 * Plain screen titled 我的订单, on the shared layout.
 */
package com.obleto.east.tt;

public class OrderModuleActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的订单";
	}
}
