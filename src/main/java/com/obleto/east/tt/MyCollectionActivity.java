package com.obleto.east.tt;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的收藏";
	}
}
