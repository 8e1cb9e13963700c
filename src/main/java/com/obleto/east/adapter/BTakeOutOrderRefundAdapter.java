/*
 * Binds each refund row and, for a waiting request, wires the agree and refuse buttons to
 * requestAudit, which posts the decision. bind sets visibility and listeners from status every
 * time a row is shown, including reused rows. On a success reply requestAudit shows a toast and
 * then calls the host. Error and failure replies fall to JsonGeted's default toasts, and the host
 * is not called.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.view.View;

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
public class BTakeOutOrderRefundAdapter extends RowAdapter<BTakeoutOrderRefundModel> {
	/**
	 * Called without a null check after each successful audit, so the host must pass a listener.
	 */
	private OnNotice onNotice;

	public interface OnNotice {
		void payResult(String businessId, int result);
	}

	/** @param type the host's "type" extra; not used */
	public BTakeOutOrderRefundAdapter(Context mContext, List<BTakeoutOrderRefundModel> list, OnNotice onNotice,
			int type) {
		super(mContext, list, R.layout.item_takeout_refund);
		this.onNotice = onNotice;
	}

	@Override
	protected void bind(View row, final BTakeoutOrderRefundModel model, int position) {
		text(row, R.id.tv_title, "订单号：" + model.getOrderno());
		text(row, R.id.tv_time, model.getAddtime());
		text(row, R.id.tv_name, model.getRealname() + "  " + model.getMobile());
		text(row, R.id.tv_text, model.getProductname());
		text(row, R.id.tv_amount, "退款金额：¥" + model.getAmount());
		// Without the null check, string concatenation would show the word "null" after the label.
		text(row, R.id.tv_content, "退款原因：" + (model.getReason() == null ? "" : model.getReason()));
		String status = model.getStatus();
		// Comparing from the literal side keeps a null status from throwing; null or any code
		// other than 0, 1 or 2 shows an empty status.
		text(row, R.id.tv_status, "0".equals(status) ? "待处理" : "1".equals(status) ? "已同意退款"
				: "2".equals(status) ? "已拒绝退款" : "");
		boolean waiting = "0".equals(status);
		row.findViewById(R.id.ll_action).setVisibility(waiting ? View.VISIBLE : View.GONE);
		// Clearing the listener when not waiting stops a reused row, bound earlier to a waiting
		// request, from auditing this one.
		row.findViewById(R.id.tv_agree).setOnClickListener(!waiting ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAudit(model, "1", "");
			}
		});
		row.findViewById(R.id.tv_refuse).setOnClickListener(!waiting ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog's callback hands in the typed text as the refusal reason, sent with
				// status "2".
				DefaultDialogEdit.getInstance(mContext, "拒绝退款", "请输入拒绝理由", text -> requestAudit(model, "2", text)).show();
			}
		});
	}

	/**
	 * status "1" agrees, "2" refuses with the reason.
	 */
	private void requestAudit(final BTakeoutOrderRefundModel model, String status, String reason) {
		Map<String, String> map = new HashMap<>();
		map.put("mtoken", UserInfo.getInstance().getMtoken());
		map.put("id", model.getId());
		map.put("status", status);
		// Agreeing passes an empty reason, so the "reason" key is sent on every audit.
		map.put("reason", reason);
		AsyncHttpUtil.post(mContext, 0, "stobusiness.stobusinessorder.refundaudit", map, new JsonGeted() {
			@Override
			public void jsonGeted(String json) {
				ToastUtils.show(mContext, "操作成功");
				// Reports the settled request's id with 0 so the host reloads.
				onNotice.payResult(model.getId(), 0);
			}
		});
	}
}
