/*
 * Plain screen titled 我的余额, on the shared layout.
 */
package com.obleto.east.tt;

public class MyCashActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的余额";
	}
}
