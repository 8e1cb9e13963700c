package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class BTakeOutOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<BTakeoutOrderModel> list;
	private OnNotice onNotice;

	/**
	 * upNextPage refreshes the tab the order moved to, upData reloads this list.
	 */
	public interface OnNotice {
		void upData();

		void upNextPage();
	}

	public BTakeOutOrderAdapter(Context mContext, List<BTakeoutOrderModel> list, OnNotice onNotice) {
		this.mContext = mContext;
		this.list = list;
		this.onNotice = onNotice;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_takeout_order, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BTakeoutOrderModel model = list.get(position);
		holder.tv_title.setText("订单号：" + model.getOrderno());
		holder.tv_time.setText(model.getAddtime());
		holder.tv_name.setText(model.getRealname() + "  " + model.getMobile());
		holder.tv_content.setText(model.getAddress());
		holder.tv_text.setText(model.getProductname());
		holder.tv_amount.setText("¥" + model.getAmount());
		String action = null;
		switch (model.getStatus() == null ? "" : model.getStatus()) {
		case "2":
			holder.tv_status.setText("准备配送");
			action = "开始配送";
			break;
		case "3":
			holder.tv_status.setText("配送中");
			action = "确认送达";
			break;
		case "4":
			holder.tv_status.setText("已完成");
			break;
		default:
			holder.tv_status.setText("");
			break;
		}
		// Only a status with a next step shows the button; a recycled row drops the old listener.
		if (action != null) {
			holder.tv_submit.setVisibility(View.VISIBLE);
			holder.tv_submit.setText(action);
			holder.tv_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestNextStatus(model);
				}
			});
		} else {
			holder.tv_submit.setVisibility(View.GONE);
			holder.tv_submit.setOnClickListener(null);
		}
		return convertView;
	}

	private void requestNextStatus(BTakeoutOrderModel model) {
		Map<String, String> map = new HashMap<>();
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		map.put("id", model.getId());
		AsyncHttpUtil.post(mContext, 0, "stobusiness.stobusinessorder.nextstatus", map, new JsonGeted() {
			@Override
			public void jsonGeted(String json) {
				ToastUtils.show(mContext, "操作成功");
				if (onNotice != null) {
					onNotice.upNextPage();
					onNotice.upData();
				}
			}
		});
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_status;
		TextView tv_time;
		TextView tv_name;
		TextView tv_content;
		TextView tv_text;
		TextView tv_amount;
		TextView tv_submit;

		public ViewHolder(View convertView) {
			tv_title = convertView.findViewById(R.id.tv_title);
			tv_status = convertView.findViewById(R.id.tv_status);
			tv_time = convertView.findViewById(R.id.tv_time);
			tv_name = convertView.findViewById(R.id.tv_name);
			tv_content = convertView.findViewById(R.id.tv_content);
			tv_text = convertView.findViewById(R.id.tv_text);
			tv_amount = convertView.findViewById(R.id.tv_amount);
			tv_submit = convertView.findViewById(R.id.tv_submit);
		}
	}
}
