package com.obleto.east.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.obleto.east.entity.BalanceRecordModel;
import com.obleto.east.tt.R;

import java.util.List;

/**
 * Mall or store consumption balance flow: title, time and the signed amount (green for income, red
 * for spending).
 */
public class BalanceRecordAdapter extends RowAdapter<BalanceRecordModel> {

	public BalanceRecordAdapter(Context mContext, List<BalanceRecordModel> list) {
		super(mContext, list, R.layout.item_balance_record);
	}

	@Override
	protected void bind(View row, BalanceRecordModel model, int position) {
		text(row, R.id.tv_title, model.getTitle());
		text(row, R.id.tv_time, model.getAddtime());
		String amount = model.getAmount() == null ? "" : model.getAmount();
		// The amount is signed text: "-" is spending, anything else income.
		text(row, R.id.tv_amount, amount).setTextColor(ContextCompat.getColor(mContext,
				amount.startsWith("-") ? R.color.main_red : R.color.text_green));
	}
}
