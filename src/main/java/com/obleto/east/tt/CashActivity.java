/*
 * Overrides plainTitle() to give the fixed title 提现 (withdrawal).
 */
package com.obleto.east.tt;

public class CashActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "提现";
	}
}
