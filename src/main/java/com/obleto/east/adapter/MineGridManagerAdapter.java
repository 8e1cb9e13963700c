/*
 * Shows each management entry's icon and name. A tap opens WebViewActivity with the entry's url.
 */
package com.obleto.east.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.UserModel;
import com.obleto.east.tt.R;
import com.obleto.east.tt.WebViewActivity;
import com.obleto.east.util.ImageLoaderHelper;

/**
 * Management row of the "mine" page (applylist of user.index.main): icon and name; a tap opens the
 * entry's url.
 */
public class MineGridManagerAdapter extends BaseQuickAdapter<UserModel.DataBean.ApplylistBean, BaseViewHolder> {

	public MineGridManagerAdapter(@LayoutRes int layoutResId) {
		super(layoutResId);
		// Registered once, here; the position indexes getData() at tap time, so the listener
		// follows later data changes.
		setOnItemClickListener((adapter, view, position) -> {
			String url = getData().get(position).getUrl();
			// A null or empty url makes the tap do nothing.
			if (!TextUtils.isEmpty(url)) {
				view.getContext().startActivity(new Intent(view.getContext(), WebViewActivity.class).putExtra("url", url));
			}
		});
	}

	@Override
	protected void convert(BaseViewHolder helper, UserModel.DataBean.ApplylistBean item) {
		TextView tv_name = helper.getView(R.id.tv_name);
		ImageView iv_img = helper.getView(R.id.iv_img);
		tv_name.setText(item.getName());
		// The loader fills the icon into the reused ImageView, so a reused cell gets the current
		// entry's picture.
		ImageLoader.getInstance().displayImage(item.getThumb(), iv_img, ImageLoaderHelper.options_100_100);
	}
}
