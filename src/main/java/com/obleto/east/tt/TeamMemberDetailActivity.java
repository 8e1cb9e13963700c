/*
 * Plain screen titled 成员详情, on the shared layout.
 */
package com.obleto.east.tt;

public class TeamMemberDetailActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "成员详情";
	}
}
