/*
 * Plain screen titled 我的收藏, on the shared layout.
 */
package com.obleto.east.tt;

public class MyCollectionActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "我的收藏";
	}
}
