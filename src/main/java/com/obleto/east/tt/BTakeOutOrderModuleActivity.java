/*
 * Shows takeout orders as four tabbed pages: three BTakeOutOrderFragment lists with orderlisttype
 * "2", "3" and "4", and a BTakeOutOrderRefundFragment that gets the intent's "type". onCreate
 * calls dataInit before initView, because dataInit builds the fragments and the adapter that
 * initView then hands to the pager. The intent's "status" picks the page that is shown first.
 * upPageData lets code holding this activity refresh an order list, reaching each fragment by its
 * index in listFragment.
 */
package com.obleto.east.tt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.obleto.east.fragment.BTakeOutOrderFragment;
import com.obleto.east.fragment.BTakeOutOrderRefundFragment;
import com.obleto.east.widget.DefaultDialogEdit;
import com.obleto.east.widget.FragmentAdapter;
import com.obleto.east.widget.MyViewPager;
import com.obleto.east.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/***
 * B端外卖
 * 
 */
public class BTakeOutOrderModuleActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private PagerSlidingTabStrip tabs;
	private MyViewPager vp_myproductorder;
	private ArrayList<String> listCateSub = null;
	private ArrayList<Fragment> listFragment = null;
	private FragmentAdapter fragmentAdapter;
	/**
	 * Index of the page shown on start, read from the "status" extra with default 0; indexes 0 to
	 * 3 match the four tabs.
	 */
	private int status;
	/**
	 * Passed unchanged into the refund fragment's arguments under "type"; the initializer 1 equals
	 * the extra's default.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_takeout_order_module);
		this.context = this;
		dataInit();
		initView();
	}

	private void dataInit() {
		status = getIntent().getIntExtra("status", 0);
		type = getIntent().getIntExtra("type", 1);
		listCateSub = new ArrayList<>();
		// Titles pair with the fragments below by position, so both lists must keep the same order
		// and length; index 0, "准备配送", shows the list built with orderlisttype "2".
		listCateSub.add("准备配送");
		listCateSub.add("配送中");
		listCateSub.add("已完成");
		listCateSub.add("退款订单");
		listFragment = new ArrayList<>();
		BTakeOutOrderFragment btooFragment = new BTakeOutOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderlisttype", "2");
		btooFragment.setArguments(bundle);
		listFragment.add(btooFragment);

		btooFragment = new BTakeOutOrderFragment();
		bundle = new Bundle();
		bundle.putString("orderlisttype", "3");
		btooFragment.setArguments(bundle);
		listFragment.add(btooFragment);

		btooFragment = new BTakeOutOrderFragment();
		bundle = new Bundle();
		bundle.putString("orderlisttype", "4");
		btooFragment.setArguments(bundle);
		listFragment.add(btooFragment);

		// The last page uses a different fragment class, so the casts in upPageData hold only for
		// indexes 0 to 2.
		BTakeOutOrderRefundFragment btorFragment = new BTakeOutOrderRefundFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", type);
		btorFragment.setArguments(bundle1);
		listFragment.add(btorFragment);

		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), listFragment, listCateSub);
	}

	/**
	 * Refreshes the tab that an order of the given orderlisttype moved on to: "2" refreshes index 1,
	 * "3" index 2. Other numbers do nothing, and a non-numeric string throws
	 * NumberFormatException.
	 */
	public void upPageData(String orderListType) {
		switch (Integer.parseInt(orderListType)) {
		case 2:
			((BTakeOutOrderFragment) listFragment.get(1)).upData();
			break;
		case 3:
			((BTakeOutOrderFragment) listFragment.get(2)).upData();
			break;
		}

	}

	public void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		vp_myproductorder = (MyViewPager) findViewById(R.id.vp_myproductorder);
		// Converting 0 dip always gives 0 px, so the pages sit with no gap; a nonzero value here
		// would be scaled by screen density.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
				getResources().getDisplayMetrics());
		vp_myproductorder.setPageMargin(pageMargin);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setIndicatorColor(getResources().getColor(R.color.main_red_btn));
		tabs.setTextCheckColor(getResources().getColor(R.color.main_red_btn));
		tabs.setUnderlineColor(getResources().getColor(R.color.main_tab_text_division));
		tabs.setTextColor(0xff333333);
		tabs.setIndicatorHeight(4);
		tabs.setUnderlineHeight(-1);
		tabs.setLineSpace(20);
		// Keeps the selected tab a third of the screen width from the edge; on a 1080 px wide
		// screen the offset is 360 px.
		tabs.setScrollOffset(getResources().getDisplayMetrics().widthPixels / 3);
		// All three callbacks are empty, so switching pages triggers no work in this activity.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		vp_myproductorder.setAdapter(fragmentAdapter);
		tabs.setViewPager(vp_myproductorder);
		// Runs after the adapter is set, so the index from "status" refers to the four pages built
		// in dataInit.
		vp_myproductorder.setCurrentItem(status);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Called statically with no dialog instance held here, so any open edit dialog is closed
		// whenever this screen pauses.
		DefaultDialogEdit.dismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
