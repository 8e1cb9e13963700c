/*
 * Plain screen titled 消息中心, on the shared layout.
 */
package com.obleto.east.tt;

public class MsgActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "消息中心";
	}
}
