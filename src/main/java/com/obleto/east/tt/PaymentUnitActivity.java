/*
 * Fetches the units for the bill type from order.cost.lifeitemlist and shows them in a list. A tap
 * returns that unit to the caller with result code 200 and four of its fields as extras. The empty
 * view appears only when the fetched list is empty.
 */
package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obleto.east.adapter.PaymentUnitAdapter;
import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.PaymentUnitModel;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.GsonUtils;
import com.obleto.east.util.PreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择缴费单位: lists the units of the bill type (extra "type") with PaymentUnitAdapter. A tap
 * answers result code 200 with the unit's "itemId", "itemName", "city" and "inPrice".
 */
public class PaymentUnitActivity extends BaseActivity {
	/**
	 * Kept in a field so the click listener and the reply callback share one data list.
	 */
	private PaymentUnitAdapter unitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		titleBar("选择缴费单位");
		RecyclerView rlv_content = find(R.id.rlv_content);
		rlv_content.setLayoutManager(new LinearLayoutManager(context));
		unitAdapter = new PaymentUnitAdapter(R.layout.item_payment_unit);
		rlv_content.setAdapter(unitAdapter);
		unitAdapter.setOnItemClickListener((adapter, view, position) -> {
			// position indexes the adapter's data, which only the reply callback fills.
			PaymentUnitModel.DataBean.ListBean item = unitAdapter.getData().get(position);
			setResult(200, new Intent().putExtra("itemId", item.getItemId()).putExtra("itemName", item.getItemName())
					.putExtra("city", item.getCity()).putExtra("inPrice", item.getInPrice()));
			finish();
		});
		// Units of this type in every city.
		Map<String, String> map = new HashMap<>();
		// The token is read from preferences here, and defaults to an empty string when none is
		// stored.
		map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
		// A missing type extra is null and is dropped from the form by AsyncHttpUtil.encode.
		map.put("type", getIntent().getStringExtra("type"));
		AsyncHttpUtil.post(context, 0, "order.cost.lifeitemlist", map, new JsonGeted() {
			@Override
			public void jsonGeted(String result) {
				List<PaymentUnitModel.DataBean.ListBean> list = GsonUtils.fromJson(result, PaymentUnitModel.class).getData().getList();
				// addData appends, and the list starts empty, so it ends up holding exactly this
				// reply's units.
				unitAdapter.addData(list);
				// The empty view follows this reply: visible for zero units, gone otherwise.
				find(R.id.tv_null_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}
}
