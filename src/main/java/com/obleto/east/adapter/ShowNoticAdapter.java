package com.obleto.east.adapter;

import android.content.Context;
import android.view.View;

import com.obleto.east.entity.ShowNoticeModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Lines of the notice pop-up: a title and its amount. The list is the pop-up's own instance,
 * changed in place.
 */
public class ShowNoticAdapter extends RowAdapter<ShowNoticeModel> {

	public ShowNoticAdapter(Context mContext, List<ShowNoticeModel> list) {
		super(mContext, list, R.layout.item_show_notice);
	}

	@Override
	protected void bind(View row, ShowNoticeModel model, int position) {
		text(row, R.id.tv_title, model.getTitle());
		text(row, R.id.tv_amount, model.getAmount());
	}
}
