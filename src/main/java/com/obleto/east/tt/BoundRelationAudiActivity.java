/*
 * Overrides plainTitle() to give the fixed title 绑定关系审核 (binding relation review).
 */
package com.obleto.east.tt;

public class BoundRelationAudiActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "绑定关系审核";
	}
}
