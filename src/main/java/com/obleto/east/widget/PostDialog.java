package com.obleto.east.widget;

import android.content.Context;

/**
 * Spinner with a fixed message, shown while a posted request waits (e.g. "查询支付结果").
 */
public class PostDialog extends LoadingDialog {

	public PostDialog(Context context, String message) {
		super(context);
		setCancelable(false);
		setMessage(message);
	}
}
