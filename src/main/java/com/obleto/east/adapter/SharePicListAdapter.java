package com.obleto.east.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obleto.east.entity.ProductDetailImgModel;
import com.obleto.east.tt.R;

/**
 * Pictures of the poster screen (the captured poster first, then the product pictures), each
 * marked when selected. Selection is toggled by the host.
 */
public class SharePicListAdapter extends BaseQuickAdapter<ProductDetailImgModel, BaseViewHolder> {

	public SharePicListAdapter(@LayoutRes int layoutResId) {
		super(layoutResId);
	}

	@Override
	protected void convert(BaseViewHolder helper, ProductDetailImgModel item) {
		ImageView iv_img = helper.getView(R.id.iv_img);
		ImageView iv_choose = helper.getView(R.id.iv_choose);
		iv_img.setImageBitmap(item.getBitmap());
		// INVISIBLE keeps the mark's space, so the pictures stay aligned.
		iv_choose.setVisibility(item.getIsSelect() == 1 ? View.VISIBLE : View.INVISIBLE);
	}
}
