package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obleto.east.asynchttp.JsonGeted;
import com.obleto.east.entity.BTakeoutOrderRefundModel;
import com.obleto.east.instance.UserInfo;
import com.obleto.east.tt.R;
import com.obleto.east.util.AsyncHttpUtil;
import com.obleto.east.util.ToastUtils;
import com.obleto.east.widget.DefaultDialogEdit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refund requests of the store. A waiting request ("0") can be agreed or refused; refusing asks
 * for the reason. After the server settled it the host reloads through payResult(id, 0).
 */
public class BTakeOutOrderRefundAdapter extends BaseAdapter {
	private Context mContext;
	private List<BTakeoutOrderRefundModel> list;
	private OnNotice onNotice;
	/**
	 * The host's "type" extra, kept as handed over.
	 */
	private int type;

	public interface OnNotice {
		void upData();

		void payResult(String businessId, int result);
	}

	public BTakeOutOrderRefundAdapter(Context mContext, List<BTakeoutOrderRefundModel> list, OnNotice onNotice,
			int type) {
		this.mContext = mContext;
		this.list = list;
		this.onNotice = onNotice;
		this.type = type;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_takeout_refund, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BTakeoutOrderRefundModel model = list.get(position);
		holder.tv_title.setText("订单号：" + model.getOrderno());
		holder.tv_time.setText(model.getAddtime());
		holder.tv_name.setText(model.getRealname() + "  " + model.getMobile());
		holder.tv_text.setText(model.getProductname());
		holder.tv_amount.setText("退款金额：¥" + model.getAmount());
		holder.tv_content.setText("退款原因：" + (model.getReason() == null ? "" : model.getReason()));
		boolean waiting = false;
		switch (model.getStatus() == null ? "" : model.getStatus()) {
		case "0":
			holder.tv_status.setText("待处理");
			waiting = true;
			break;
		case "1":
			holder.tv_status.setText("已同意退款");
			break;
		case "2":
			holder.tv_status.setText("已拒绝退款");
			break;
		default:
			holder.tv_status.setText("");
			break;
		}
		if (waiting) {
			holder.ll_action.setVisibility(View.VISIBLE);
			holder.tv_agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestAudit(model, "1", "");
				}
			});
			holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DefaultDialogEdit.getInstance(mContext, "拒绝退款", "请输入拒绝理由", new DefaultDialogEdit.Click() {
						@Override
						public void ok(String text) {
							requestAudit(model, "2", text);
						}

						@Override
						public void cancel() {
						}
					}).show();
				}
			});
		} else {
			holder.ll_action.setVisibility(View.GONE);
			holder.tv_agree.setOnClickListener(null);
			holder.tv_refuse.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * status "1" agrees, "2" refuses with the reason.
	 */
	private void requestAudit(final BTakeoutOrderRefundModel model, String status, String reason) {
		Map<String, String> map = new HashMap<>();
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		map.put("id", model.getId());
		map.put("status", status);
		map.put("reason", reason);
		AsyncHttpUtil.post(mContext, 0, "stobusiness.stobusinessorder.refundaudit", map, new JsonGeted() {
			@Override
			public void jsonGeted(String json) {
				ToastUtils.show(mContext, "操作成功");
				if (onNotice != null) {
					onNotice.payResult(model.getId(), 0);
				}
			}
		});
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_status;
		TextView tv_time;
		TextView tv_name;
		TextView tv_text;
		TextView tv_amount;
		TextView tv_content;
		LinearLayout ll_action;
		TextView tv_agree;
		TextView tv_refuse;

		public ViewHolder(View convertView) {
			tv_title = convertView.findViewById(R.id.tv_title);
			tv_status = convertView.findViewById(R.id.tv_status);
			tv_time = convertView.findViewById(R.id.tv_time);
			tv_name = convertView.findViewById(R.id.tv_name);
			tv_text = convertView.findViewById(R.id.tv_text);
			tv_amount = convertView.findViewById(R.id.tv_amount);
			tv_content = convertView.findViewById(R.id.tv_content);
			ll_action = convertView.findViewById(R.id.ll_action);
			tv_agree = convertView.findViewById(R.id.tv_agree);
			tv_refuse = convertView.findViewById(R.id.tv_refuse);
		}
	}
}
