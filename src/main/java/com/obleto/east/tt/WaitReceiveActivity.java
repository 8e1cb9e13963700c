/*
 * Plain screen titled 待入账, on the shared layout.
 */
package com.obleto.east.tt;

public class WaitReceiveActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "待入账";
	}
}
