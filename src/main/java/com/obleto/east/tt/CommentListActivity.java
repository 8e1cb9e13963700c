package com.obleto.east.tt;

/**
 * 我的评价页面
 */
public class CommentListActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的评价";
	}
}
