package com.obleto.east.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.obleto.east.tt.R;

/**
 * Spinner with a fixed message, shown while a posted request waits (e.g. "查询支付结果").
 */
public class PostDialog extends Dialog {

	public PostDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		TextView tv_text = findViewById(R.id.tv_text);
		tv_text.setText(message);
	}
}
