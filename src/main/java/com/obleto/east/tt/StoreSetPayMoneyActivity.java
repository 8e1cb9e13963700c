/*
 * Plain screen titled 设置支付金额, on the shared layout.
 */
package com.obleto.east.tt;

public class StoreSetPayMoneyActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "设置支付金额";
	}
}
