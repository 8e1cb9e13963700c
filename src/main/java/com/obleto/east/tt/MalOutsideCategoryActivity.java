package com.obleto.east.tt;

/**
 * 商城分类页面
 */
public class MalOutsideCategoryActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "商品分类";
	}
}
