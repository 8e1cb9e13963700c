package com.obleto.east.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obleto.east.tt.R;

/**
 * Shown after a successful registration: the fuel credit given (gas_amount) and the server's msg.
 * Its button closes it and leaves the registration screen.
 */
public class RegisterSuccessPop extends PopupWindow {

	public RegisterSuccessPop(final Activity context, String gasAmount, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_register_success, null);
		((TextView) view.findViewById(R.id.tv_money)).setText(gasAmount);
		((TextView) view.findViewById(R.id.tv_content)).setText(msg);
		view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.finish();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
