package com.obleto.east.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obleto.east.tt.R;

/**
 * Spinner dialog. getInstance keeps one shared dialog that the static dismissDialog closes;
 * dismiss may be called from any thread and runs on the main thread.
 */
public class LoadingDialog extends Dialog {

	private static LoadingDialog instance;
	private TextView tv_text;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		tv_text = findViewById(R.id.tv_text);
	}

	/**
	 * A new shared dialog for this context; a shared one still open is closed first.
	 */
	public static LoadingDialog getInstance(Context context) {
		dismissDialog();
		instance = new LoadingDialog(context);
		return instance;
	}

	public LoadingDialog setMessage(String message) {
		tv_text.setText(message);
		tv_text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		return this;
	}

	/**
	 * Closes the dialog made by getInstance, if any.
	 */
	public static void dismissDialog() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

	@Override
	public void dismiss() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(this::dismiss);
		} else if (isShowing()) {
			try {
				super.dismiss();
			} catch (Exception e) {
				// The window may already be gone with its activity.
				e.printStackTrace();
			}
		}
	}
}
