/*
 * Overrides plainTitle() to give the fixed title 我的评价 (my reviews).
 */
package com.obleto.east.tt;

public class CommentListActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的评价";
	}
}
