/*
 * Plain screen titled 商品分类, on the shared layout.
 */
package com.obleto.east.tt;

public class MalOutsideCategoryActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "商品分类";
	}
}
