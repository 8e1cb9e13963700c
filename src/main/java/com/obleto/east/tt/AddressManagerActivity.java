package com.obleto.east.tt;

/**
 * 收货地址管理页面
 */
public class AddressManagerActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "收货地址";
	}
}
