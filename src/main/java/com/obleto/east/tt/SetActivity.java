/*
 * Plain screen titled 设置, on the shared layout.
 */
package com.obleto.east.tt;

public class SetActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "设置";
	}
}
