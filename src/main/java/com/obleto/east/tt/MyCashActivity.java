package com.obleto.east.tt;

/**
 * 我的余额页面
 */
public class MyCashActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的余额";
	}
}
