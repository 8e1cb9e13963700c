package com.obleto.east.tt;

/**
 * 设置页面
 */
public class SetActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "设置";
	}
}
