/*
 * Lists prepaid top-up records in a ListView. Each row shows the mobile number, result text,
 * amount with a yuan suffix and add time, and the result text is coloured by status. getView reads
 * the record first. It then either inflates item_prepaid_record and caches its four text views in
 * a ViewHolder tag, or reuses the holder from a recycled row.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obleto.east.entity.PrepaidRecordModel;
import com.obleto.east.tt.R;

import java.util.List;

public class PrepaidRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<PrepaidRecordModel.DataBean.ListBean> list;

	public PrepaidRecordAdapter(Context mContext, List<PrepaidRecordModel.DataBean.ListBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never calls getView and the list.get
		// below is not reached.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is fetched before the view is prepared; only a position below getCount
		// reaches this line.
		PrepaidRecordModel.DataBean.ListBean bean = list.get(position);
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_prepaid_record, null);
			vh = new ViewHolder();
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_time = convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string turns each value into a String whatever its type, so
		// the String overload of setText is used.
		vh.tv_name.setText(""+bean.getMobile());
		vh.tv_status.setText(""+bean.getResult_text());
		// The amount is followed by the unit character for yuan.
		vh.tv_price.setText(bean.getAmount() +"元");
		vh.tv_time.setText(""+bean.getAddtime());
		// Statuses "0" and "2" share the default text colour, "1" is green and "-1" uses a fixed
		// ARGB colour. Any other status keeps the recycled view's colour.
		switch(bean.getStatus()){
			case "0":
				vh.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.main_tab_text_n));
				break;
			case "1":
				vh.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.text_green));
				break;
			case "-1":
				vh.tv_status.setTextColor(0xfff93a18);
				break;
			case "2":
				vh.tv_status.setTextColor(ContextCompat.getColor(mContext,R.color.main_tab_text_n));
				break;
		}
		return convertView;
	}
	/**
	 * Holds the four text views of one row; fields are set directly by getView, so there is no
	 * constructor logic.
	 */
	public class ViewHolder{
		private TextView tv_name;
		private TextView tv_status;
		private TextView tv_price;
		private TextView tv_time;
	}
}
