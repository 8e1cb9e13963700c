/*
 * Plain screen titled 搜索, on the shared layout.
 */
package com.obleto.east.tt;

public class SearchActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "搜索";
	}
}
