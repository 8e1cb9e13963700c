package com.obleto.east.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BTakeoutOrderModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.R;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store takeout orders of one status. An order that can move on ("2" to deliver, "3" delivering)
 * shows one action button; after the server moved it, the tab it went to and this list reload.
 */
public class BTakeOutOrderAdapter extends RowAdapter<BTakeoutOrderModel> {
	private OnNotice onNotice;

	/**
	 * upNextPage refreshes the tab the order moved to, upData reloads this list.
	 */
	public interface OnNotice {
		void upData();

		void upNextPage();
	}

	public BTakeOutOrderAdapter(Context mContext, List<BTakeoutOrderModel> list, OnNotice onNotice) {
		super(mContext, list, R.layout.item_takeout_order);
		this.onNotice = onNotice;
	}

	@Override
	protected void bind(View row, final BTakeoutOrderModel model, int position) {
		text(row, R.id.tv_title, "订单号：" + model.getOrderno());
		text(row, R.id.tv_time, model.getAddtime());
		text(row, R.id.tv_name, model.getRealname() + "  " + model.getMobile());
		text(row, R.id.tv_content, model.getAddress());
		text(row, R.id.tv_text, model.getProductname());
		text(row, R.id.tv_amount, "¥" + model.getAmount());
		String status = "", action = null;
		switch (String.valueOf(model.getStatus())) {
		case "2":
			status = "准备配送";
			action = "开始配送";
			break;
		case "3":
			status = "配送中";
			action = "确认送达";
			break;
		case "4":
			status = "已完成";
			break;
		}
		text(row, R.id.tv_status, status);
		// Only a status with a next step shows the button; a recycled row drops the old listener.
		TextView tv_submit = text(row, R.id.tv_submit, action);
		tv_submit.setVisibility(action != null ? View.VISIBLE : View.GONE);
		tv_submit.setOnClickListener(action == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<>();
				map.put("mtoken", UserInfo.getInstance().getMtoken());
				map.put("id", model.getId());
				AsyncHttpUtil.post(mContext, 0, "stobusiness.stobusinessorder.nextstatus", map, new JsonGeted() {
					@Override
					public void jsonGeted(String json) {
						ToastUtils.show(mContext, "操作成功");
						onNotice.upNextPage();
						onNotice.upData();
					}
				});
			}
		});
	}
}
