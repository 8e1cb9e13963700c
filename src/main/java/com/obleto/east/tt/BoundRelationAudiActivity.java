package com.obleto.east.tt;

/**
 * 绑定关系审核页面
 */
public class BoundRelationAudiActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "绑定关系审核";
	}
}
