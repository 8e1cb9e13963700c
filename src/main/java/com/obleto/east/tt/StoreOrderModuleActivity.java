/*
 * Plain screen titled 门店订单, on the shared layout.
 */
package com.obleto.east.tt;

public class StoreOrderModuleActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "门店订单";
	}
}
