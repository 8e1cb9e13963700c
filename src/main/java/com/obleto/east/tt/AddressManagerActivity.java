/*
 * Overrides plainTitle() to give the fixed title 收货地址 (delivery address).
 */
package com.obleto.east.tt;

public class AddressManagerActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "收货地址";
	}
}
