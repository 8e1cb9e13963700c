package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obleto.east.entity.BankcardModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Bank cards: bank name, holder and the card's tail number. In manage mode every row shows a mark,
 * checked on the card at index (-1 = none).
 */
public class BankcardAdapter extends BaseAdapter {
	private Context mContext;
	private List<BankcardModel> list;
	private boolean isManager = false;
	private int index = -1;

	public BankcardAdapter(Context mContext, List<BankcardModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setManager(boolean isManager) {
		this.isManager = isManager;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bankcard, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankcardModel model = list.get(position);
		holder.tv_name.setText(model.getBankname());
		holder.tv_item_name.setText(model.getRealname());
		holder.tv_content.setText("尾号 " + model.getCardno());
		if (isManager) {
			boolean checked = position == index;
			holder.checked_img.setVisibility(checked ? View.VISIBLE : View.GONE);
			holder.no_checked_img.setVisibility(checked ? View.GONE : View.VISIBLE);
		} else {
			holder.checked_img.setVisibility(View.GONE);
			holder.no_checked_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_item_name;
		TextView tv_content;
		ImageView checked_img;
		ImageView no_checked_img;

		public ViewHolder(View convertView) {
			tv_name = convertView.findViewById(R.id.tv_name);
			tv_item_name = convertView.findViewById(R.id.tv_item_name);
			tv_content = convertView.findViewById(R.id.tv_content);
			checked_img = convertView.findViewById(R.id.checked_img);
			no_checked_img = convertView.findViewById(R.id.no_checked_img);
		}
	}
}
