package com.obleto.east.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obleto.east.entity.BalanceRecordModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Mall or store consumption balance flow: title, time and the signed amount (green for income, red
 * for spending).
 */
public class BalanceRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<BalanceRecordModel> list;

	public BalanceRecordAdapter(Context mContext, List<BalanceRecordModel> list) {
		this.mContext = mContext;
		this.list = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_balance_record, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BalanceRecordModel model = list.get(position);
		holder.tv_title.setText(model.getTitle());
		holder.tv_time.setText(model.getAddtime());
		String amount = model.getAmount() == null ? "" : model.getAmount();
		holder.tv_amount.setText(amount);
		// The amount is signed text: "-" is spending, anything else income.
		if (amount.startsWith("-")) {
			holder.tv_amount.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
		} else {
			holder.tv_amount.setTextColor(ContextCompat.getColor(mContext, R.color.text_green));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_amount;

		public ViewHolder(View convertView) {
			tv_title = convertView.findViewById(R.id.tv_title);
			tv_time = convertView.findViewById(R.id.tv_time);
			tv_amount = convertView.findViewById(R.id.tv_amount);
		}
	}
}
