package com.obleto.east.tt;

/**
 * 消息中心页面
 */
public class MsgActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "消息中心";
	}
}
