package com.obleto.east.adapter;

import android.content.Context;

import com.obleto.east.entity.BalanceRecordModel;

import java.util.List;

/**
 * Voucher / identity balance flow: the same rows as the consumption balance flow.
 */
public class ThqRecordAdapter extends BalanceRecordAdapter {

	public ThqRecordAdapter(Context mContext, List<BalanceRecordModel> list) {
		super(mContext, list);
	}
}
