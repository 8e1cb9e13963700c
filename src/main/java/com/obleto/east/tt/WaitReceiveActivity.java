package com.obleto.east.tt;

/**
 * 待入账页面
 */
public class WaitReceiveActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "待入账";
	}
}
