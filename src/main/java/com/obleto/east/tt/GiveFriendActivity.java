package com.obleto.east.tt;

/**
 * 赠送好友页面
 */
public class GiveFriendActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "赠送好友";
	}
}
