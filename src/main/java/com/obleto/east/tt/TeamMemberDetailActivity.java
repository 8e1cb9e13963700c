package com.obleto.east.tt;

/**
 * 团队成员详情页面
 */
public class TeamMemberDetailActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "成员详情";
	}
}
