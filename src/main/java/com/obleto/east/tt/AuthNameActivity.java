/*
 * Overrides plainTitle() to give the fixed title 实名认证 (real-name verification).
 */
package com.obleto.east.tt;

public class AuthNameActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "实名认证";
	}
}
