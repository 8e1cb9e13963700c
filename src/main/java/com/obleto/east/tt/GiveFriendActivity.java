/*
 * Plain screen titled 赠送好友: a title bar over the shared layout.
 */
package com.obleto.east.tt;

public class GiveFriendActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "赠送好友";
	}
}
