package com.obleto.east.tt;

/**
 * 实名认证页面
 */
public class AuthNameActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "实名认证";
	}
}
