package com.obleto.east.tt;

/**
 * 添加银行卡页面
 */
public class AddBankcardActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "添加银行卡";
	}
}
