package com.obleto.east.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.UserModel;
import com.obleto.east.tt.R;
import com.obleto.east.tt.WebViewActivity;
import com.obleto.east.util.ImageLoaderHelper;

import java.util.List;

/**
 * Shortcut grid of the "mine" page (maplist of user.index.main): icon and name; a tap opens the
 * entry's url.
 */
public class MineMaplyGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserModel.DataBean.MaplistBean> list;
	private UserModel model;

	public MineMaplyGridAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setList(List<UserModel.DataBean.MaplistBean> list, UserModel model) {
		this.list = list;
		this.model = model;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_grid, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserModel.DataBean.MaplistBean item = list.get(position);
		holder.tv_name.setText(item.getName());
		ImageLoader.getInstance().displayImage(item.getThumb(), holder.iv_img, ImageLoaderHelper.options_100_100);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(item.getUrl())) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", item.getUrl());
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_name;

		public ViewHolder(View convertView) {
			iv_img = convertView.findViewById(R.id.iv_img);
			tv_name = convertView.findViewById(R.id.tv_name);
		}
	}
}
