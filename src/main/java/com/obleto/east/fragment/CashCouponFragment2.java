/*
 * Builds the coupon list so that each row's selected state comes from the shared static list:
 * convert marks a row when indexOfChosen finds its id there, and the click handler toggles
 * membership and redraws that one row. Coupons are requested with the user's token each time the
 * view is created, and requestFinish shows the empty label from whatever rows the adapter then
 * holds.
 */
package com.obleto.east.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.obleto.east.adapter.PrefRessultAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.RechargeModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.R;
import com.obleto.east.util.AsyncHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's usable cash coupons (order.coupon.couponlist), shown in CashCouponPop. A tap on a row
 * chooses or unchooses it. The chosen coupons are kept in the static CashCouponList, so a choice
 * survives closing and reopening the pop; the order screen clears it when it is destroyed.
 */
public class CashCouponFragment2 extends BaseFragment {

	/** The chosen coupons. */
	public static List<RechargeModel.DataBean.ActiveBean> CashCouponList;

	private PrefRessultAdapter couponAdapter;
	private TextView tv_null_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cash_coupon2, container, false);
		tv_null_data = view.findViewById(R.id.tv_null_data);
		RecyclerView rv_coupon = view.findViewById(R.id.rv_coupon);
		rv_coupon.setLayoutManager(new LinearLayoutManager(getActivity()));
		couponAdapter = new PrefRessultAdapter(R.layout.item_cash_coupon) {
			@Override
			protected void convert(BaseViewHolder helper, RechargeModel.DataBean.ActiveBean item) {
				super.convert(helper, item);
				// Matching is by id, not by object, so a coupon chosen before a reload still shows
				// as chosen when the reload creates new objects.
				helper.itemView.setSelected(indexOfChosen(item) >= 0);
			}
		};
		couponAdapter.setOnItemClickListener((adapter, v, position) -> {
			RechargeModel.DataBean.ActiveBean item = couponAdapter.getData().get(position);
			// Created on the first tap; until then it stays null and indexOfChosen treats null as
			// nothing chosen.
			if (CashCouponList == null) {
				CashCouponList = new ArrayList<>();
			}
			// Toggle: tapping coupon id "7" once adds it; tapping it again finds it at index 0 and
			// removes it.
			int index = indexOfChosen(item);
			if (index >= 0) {
				// Removes by position because the stored object may be a different instance with
				// the same id.
				CashCouponList.remove(index);
			} else {
				CashCouponList.add(item);
			}
			// Rebinds only this row, which reruns convert and updates its selected state.
			couponAdapter.notifyItemChanged(position);
		});
		rv_coupon.setAdapter(couponAdapter);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		AsyncHttpUtil.post(getActivity(), 0, "order.coupon.couponlist", map, new JsonGeted() {
			@Override
			public void jsonGeted(String result) {
				// Appends to a fresh adapter, since each onCreateView makes a new one, so rows are
				// not duplicated.
				couponAdapter.addData(new Gson().fromJson(result, RechargeModel.class).getData().getActive());
			}

			@Override
			public void requestFinish() {
				tv_null_data.setVisibility(couponAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
		return view;
	}

	/** Position in CashCouponList of the coupon with the same id, or -1. */
	private static int indexOfChosen(RechargeModel.DataBean.ActiveBean item) {
		if (CashCouponList != null) {
			for (int i = 0; i < CashCouponList.size(); i++) {
				String id = CashCouponList.get(i).getId();
				// Ids are compared as text with equals; a stored null id never matches, and the
				// first match is returned.
				if (id != null && id.equals(item.getId())) {
					return i;
				}
			}
		}
		return -1;
	}
}
