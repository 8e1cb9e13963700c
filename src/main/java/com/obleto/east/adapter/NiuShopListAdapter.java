/*
 * Shows a list of shops, each row with a thumbnail, business name, mobile number and registration
 * time. getView uses the holder pattern: for a new row it inflates item_niushop_list, and the
 * ViewHolder constructor looks up the child views once. Later calls reuse the holder kept in the
 * view's tag and only set the data for the position.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.NiuShopListModel;
import com.obleto.east.tt.R;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.widget.RoundedCornerImageView;

import java.util.List;

public class NiuShopListAdapter extends BaseAdapter {
	private Context mContext;
	private List<NiuShopListModel> list;

	public NiuShopListAdapter(Context mContext, List<NiuShopListModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Returns the live list, so a caller that changes it must still call setList or
	 * notifyDataSetChanged before the rows change.
	 */
	public List<NiuShopListModel> getList() {
		return list;
	}

	public void setList(List<NiuShopListModel> list) {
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
		// A null convertView means no recyclable row is available, so a new one is inflated and
		// tagged with its holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_niushop_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		NiuShopListModel model = list.get(position);
		holder.tv_item_name.setText(model.getBusinessname());
		holder.tv_item_phone.setText(model.getMobile());
		// The registration time is shown after a fixed label string.
		holder.tv_item_time.setText("注册时间："+model.getAddtime());
		ImageLoader.getInstance().displayImage(model.getThumb(),holder.iv_head ,ImageLoaderHelper.options_store_200_200);
		return convertView;
	}
	
	/**
	 * Inner holder whose constructor does all the findViewById calls, so getView only sets values.
	 */
	class ViewHolder{
		RoundedCornerImageView iv_head;
		TextView tv_item_name;
		TextView tv_item_phone;
		TextView tv_item_time;
		
		public ViewHolder(View convertView){
			tv_item_name = convertView.findViewById(R.id.tv_item_name);
			tv_item_phone = convertView.findViewById(R.id.tv_item_phone);
			tv_item_time = convertView.findViewById(R.id.tv_item_time);
			iv_head = convertView.findViewById(R.id.iv_head);
		}
	}

}
