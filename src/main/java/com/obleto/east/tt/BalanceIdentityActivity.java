/*
 * Shows one of two single-page balance screens, chosen by the intent's "type". Type 1, the
 * default, shows the voucher page with a transfer button. Any other value shows the agent balance
 * page without that button. Each case builds one BalanceIdentityFragment with a "type" argument of
 * "5" or "6", wraps it in a one-page adapter and hides the tab strip. initView must run before
 * initData, which writes the title and sets visibility on views that initView finds. The transfer
 * button opens GiveFriendActivity with the amount last given to setAmount.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obleto.east.fragment.BalanceIdentityFragment;
import com.obleto.east.widget.FragmentAdapter;
import com.obleto.east.widget.MyViewPager;
import com.obleto.east.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 提货券 / 身份余额
 */
public class BalanceIdentityActivity extends BaseActivity implements View.OnClickListener {
	private PagerSlidingTabStrip tabs;
	private MyViewPager vp_turnover;
	private ArrayList<String> listCateSub = null;
	private ArrayList<Fragment> listFragment = null;
	private FragmentAdapter fragmentAdapter;
	private BalanceIdentityFragment balanceIdentityFragment;
	private BalanceIdentityFragment balanceIdentityFragment2;
	private int type = 1;
	private TextView tv_title;
	private TextView tv_zs;
	/**
	 * Sent as the "amount" extra when the transfer button is tapped; it stays "0" until setAmount
	 * replaces it.
	 */
	String amount = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_identity);
		// Read before the views are set up, because initData picks the title, the button
		// visibility and the fragment from this value.
		type = getIntent().getIntExtra("type", 1);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_zs = (TextView) findViewById(R.id.tv_zs);
		tv_zs.setOnClickListener(this);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_turnover);
		vp_turnover = (MyViewPager) findViewById(R.id.vp_turnover);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tabs.setIndicatorColor(ContextCompat.getColor(context, R.color.main_red_btn));
		tabs.setTextCheckColor(getResources().getColor(R.color.main_red_btn));
		tabs.setIndicatorHeight(4);
		tabs.setTextColor(ContextCompat.getColor(context, R.color.main_red_btn));
		tabs.setUnderlineColor(Color.TRANSPARENT);
		tabs.setTabBackground(Color.TRANSPARENT);
		tabs.setShouldExpand(true);
		tabs.setTextColor(ContextCompat.getColor(context, R.color.main_tab_text_n3));
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setLineSpace(140);

	}

	private void initData() {
		listCateSub = new ArrayList<>();
		listFragment = new ArrayList<>();
		// Only 1 selects the voucher page; every other value, including 0 or 2, selects the agent
		// balance page.
		if (type == 1) {
			tv_title.setText("提货券");
			tv_zs.setVisibility(View.VISIBLE);
			listCateSub.add("vip提货券");
			balanceIdentityFragment = new BalanceIdentityFragment();
			Bundle bundle = new Bundle();
			// The string "5" here and "6" in the other branch tell the shared fragment class which
			// balance to show.
			bundle.putString("type", "5");
			balanceIdentityFragment.setArguments(bundle);
			listFragment.add(balanceIdentityFragment);
		} else {
			tv_title.setText("身份余额");
			tv_zs.setVisibility(View.GONE);
			listCateSub.add("代理商余额");
			balanceIdentityFragment2 = new BalanceIdentityFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "6");
			balanceIdentityFragment2.setArguments(bundle);
			listFragment.add(balanceIdentityFragment2);
		}
		// Both lists hold exactly one entry in either branch, so the pager has a single page.
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), listFragment, listCateSub);
		vp_turnover.setAdapter(fragmentAdapter);
		tabs.setViewPager(vp_turnover);
		// The strip is still bound to the pager but hidden, since one tab needs no switching.
		tabs.setVisibility(View.GONE);
		vp_turnover.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_zs:
			// The "type" extra is always 1 here; this button is visible only on the voucher page,
			// so that is the only case that reaches this line.
			startActivity(new Intent().putExtra("type", 1).putExtra("amount", amount).setClass(context,
					GiveFriendActivity.class));
			break;
		}
	}

	/**
	 * Stores the string as given, with no format check; it is sent on the next tap of the transfer
	 * button.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both modes report the same page name to analytics, so the voucher and agent screens are
		// not told apart there.
		MobclickAgent.onPageEnd("身份余额");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("身份余额");
		MobclickAgent.onResume(this);
	}
}
