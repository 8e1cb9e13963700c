package com.obleto.east.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obleto.east.tt.R;

/**
 * Message dialog with a cancel and an OK button. Either button closes it, then calls the
 * matching Click method.
 */
public class DefaultDialog extends Dialog implements View.OnClickListener {

	public interface Click {
		void ok();

		void cancel();
	}

	private Click click;

	/** A dialog on layout, whose tv_cancel and tv_sure buttons come to onClick. */
	DefaultDialog(Context context, int layout) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	/**
	 * @param cancelable whether the back key and a touch outside close the dialog
	 */
	public static DefaultDialog getInstance(Context context, boolean cancelable, String message, Click click) {
		return getInstance(context, cancelable, message, "取消", "确定", click);
	}

	public static DefaultDialog getInstance(Context context, boolean cancelable, String message,
											String cancelText, String okText, Click click) {
		DefaultDialog dialog = new DefaultDialog(context, R.layout.dialog_default);
		dialog.click = click;
		dialog.setCancelable(cancelable);
		((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
		((TextView) dialog.findViewById(R.id.tv_cancel)).setText(cancelText);
		((TextView) dialog.findViewById(R.id.tv_sure)).setText(okText);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.tv_sure) {
			click.ok();
		} else {
			click.cancel();
		}
	}
}
