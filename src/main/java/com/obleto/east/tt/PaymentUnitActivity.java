package com.obleto.east.tt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * marks the unit and answers result code 200 with its "itemId", "itemName", "city" and "inPrice".
 */
public class PaymentUnitActivity extends BaseActivity {
	private String type = "1";
	private PaymentUnitAdapter unitAdapter;
	private TextView tv_null_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_unit);
		type = getIntent().getStringExtra("type");
		titleBar("选择缴费单位");
		tv_null_data = find(R.id.tv_null_data);
		RecyclerView rlv_content = find(R.id.rlv_content);
		rlv_content.setLayoutManager(new LinearLayoutManager(context));
		unitAdapter = new PaymentUnitAdapter(R.layout.item_payment_unit);
		rlv_content.setAdapter(unitAdapter);
		unitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				List<PaymentUnitModel.DataBean.ListBean> data = unitAdapter.getData();
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setSelect(i == position ? 1 : 0);
				}
				unitAdapter.notifyDataSetChanged();
				PaymentUnitModel.DataBean.ListBean item = data.get(position);
				Intent intent = new Intent();
				intent.putExtra("itemId", item.getItemId());
				intent.putExtra("itemName", item.getItemName());
				intent.putExtra("city", item.getCity());
				intent.putExtra("inPrice", item.getInPrice());
				setResult(200, intent);
				finish();
			}
		});
		getData();
	}

	/**
	 * Units of this type in every city (an empty city).
	 */
	private void getData() {
		Map<String, String> map = new HashMap<>();
		map.put("mtoken", PreferencesUtils.getString(context, PreferencesUtils.mtoken, ""));
		map.put("type", type);
		map.put("city", "");
		AsyncHttpUtil.post(context, 0, "order.cost.lifeitemlist", map, new JsonGeted() {
			@Override
			public void jsonGeted(String result) {
				try {
					PaymentUnitModel model = GsonUtils.fromJson(result, PaymentUnitModel.class);
					List<PaymentUnitModel.DataBean.ListBean> list = model.getData().getList();
					unitAdapter.getData().clear();
					unitAdapter.addData(list);
					unitAdapter.notifyDataSetChanged();
					tv_null_data.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
