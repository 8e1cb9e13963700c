/*
 * Plain screen titled 奖励记录, on the shared layout.
 */
package com.obleto.east.tt;

public class ProfitBountyRecordActivity extends PlainActivity {
	@Override
	protected String plainTitle() {
		return "奖励记录";
	}
}
