/*
 * Overrides plainTitle() to give the fixed title 添加银行卡 (add bank card).
 */
package com.obleto.east.tt;

public class AddBankcardActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "添加银行卡";
	}
}
