package com.obleto.east.tt;

/**
 * 搜索页面
 */
public class SearchActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "搜索";
	}
}
