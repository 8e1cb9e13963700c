package com.obleto.east.adapter;

import android.content.Context;
import android.view.View;

import com.obleto.east.entity.BankcardModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Bank cards: bank name, holder and the card's tail number. In manage mode every row shows a mark,
 * checked on the card at index (-1 = none).
 */
public class BankcardAdapter extends RowAdapter<BankcardModel> {
	private boolean isManager = false;
	private int index = -1;

	public BankcardAdapter(Context mContext, List<BankcardModel> list) {
		super(mContext, list, R.layout.item_bankcard);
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
	protected void bind(View row, BankcardModel model, int position) {
		text(row, R.id.tv_name, model.getBankname());
		text(row, R.id.tv_item_name, model.getRealname());
		text(row, R.id.tv_content, "尾号 " + model.getCardno());
		row.findViewById(R.id.checked_img).setVisibility(isManager && position == index ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.no_checked_img).setVisibility(isManager && position != index ? View.VISIBLE : View.GONE);
	}
}
