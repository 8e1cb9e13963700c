package com.obleto.east.tt;

/**
 * 收益奖励记录页面
 */
public class ProfitBountyRecordActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "奖励记录";
	}
}
