/*
 * Fills a grid with shortcut entries passed in through setList, showing each icon and name. A tap
 * opens WebViewActivity with the entry's url when that url is not empty.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
public class MineMaplyGridAdapter extends RowAdapter<UserModel.DataBean.MaplistBean> {

	public MineMaplyGridAdapter(Context mContext) {
		// Starts with no list, so getCount returns 0 until setList is called.
		super(mContext, null, R.layout.item_mine_grid);
	}

	/**
	 * The model argument is not used; only the list replaces the shown entries.
	 */
	public void setList(List<UserModel.DataBean.MaplistBean> list, UserModel model) {
		// The caller's list object itself is kept, so later edits to it show after the next
		// notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	protected void bind(View row, final UserModel.DataBean.MaplistBean item, int position) {
		text(row, R.id.tv_name, item.getName());
		ImageLoader.getInstance().displayImage(item.getThumb(), (ImageView) row.findViewById(R.id.iv_img), ImageLoaderHelper.options_100_100);
		// Replaced on every bind, so a reused cell opens the url of the entry it now shows.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(item.getUrl())) {
					mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", item.getUrl()));
				}
			}
		});
	}
}
