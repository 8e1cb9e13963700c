/*
 * Shows a ranked list of people, each row with a rank number, nickname, mobile number, a count and
 * an avatar. The rank comes from total, which the caller sets on its own with setTotal: the row at
 * position p shows total minus p, so ranks count down from total. setTotal does not notify the
 * ListView, so calling it before setList lets the refresh that setList triggers show the new
 * ranks.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.NiurenListModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.widget.RoundedCornerImageView;

import java.util.List;

public class NiurenListAdapter extends BaseAdapter {
	private Context mContext;
	private List<NiurenListModel> list;
	/**
	 * Stays 0 until setTotal is called; with 0 the first rows show 0, -1, -2.
	 */
	private int total;

	public NiurenListAdapter(Context mContext, List<NiurenListModel> list) {
		this.mContext = mContext;
		this.list = list;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<NiurenListModel> getList() {
		return list;
	}
	/**
	 * Replaces the list and notifies the ListView; this is also what makes a new total appear.
	 */
	public void setList(List<NiurenListModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_niuren_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		NiurenListModel model = list.get(position);
		// Example: with total 20, position 0 shows 20, position 1 shows 19 and position 2 shows
		// 18.
		int sort = total - position;
		// Appending to an empty string turns the int into a String; passing the int to setText
		// directly would pick the resource-id overload.
		holder.tv_item_sort.setText(sort+"");
		holder.tv_item_name.setText(model.getNickname());
		holder.tv_item_phone.setText(model.getMobile());
		holder.tv_item_num.setText(model.getStoCount());
		ImageLoader.getInstance().displayImage(model.getHeaderpic(),holder.iv_head ,ImageLoaderHelper.options_100_100);
		return convertView;
	}
	class ViewHolder{
		TextView tv_item_sort;
		TextView tv_item_name;
		TextView tv_item_num;
		TextView tv_item_phone;
		RoundedCornerImageView iv_head;
		
		public ViewHolder(View convertView){
			tv_item_sort = convertView.findViewById(R.id.tv_item_sort);
			tv_item_name = convertView.findViewById(R.id.tv_item_name);
			tv_item_num = convertView.findViewById(R.id.tv_item_num);
			tv_item_phone = convertView.findViewById(R.id.tv_item_phone);
			iv_head = convertView.findViewById(R.id.iv_head);
		}
	}
}
