package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obleto.east.entity.ShowNoticeModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Lines of the notice pop-up: a title and its amount. The list is the pop-up's own instance,
 * changed in place.
 */
public class ShowNoticAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShowNoticeModel> list;

	public ShowNoticAdapter(Context mContext, List<ShowNoticeModel> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_show_notice, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShowNoticeModel model = list.get(position);
		holder.tv_title.setText(model.getTitle());
		holder.tv_amount.setText(model.getAmount());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_amount;

		public ViewHolder(View convertView) {
			tv_title = convertView.findViewById(R.id.tv_title);
			tv_amount = convertView.findViewById(R.id.tv_amount);
		}
	}
}
