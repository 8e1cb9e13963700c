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

	private DefaultDialog(Context context, boolean cancelable, String message, String cancelText,
						  String okText, Click click) {
		super(context);
		this.click = click;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_default);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		TextView tv_content = findViewById(R.id.tv_content);
		TextView tv_cancel = findViewById(R.id.tv_cancel);
		TextView tv_sure = findViewById(R.id.tv_sure);
		tv_content.setText(message);
		tv_cancel.setText(cancelText);
		tv_sure.setText(okText);
		tv_cancel.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}

	/**
	 * @param cancelable whether the back key and a touch outside close the dialog
	 */
	public static DefaultDialog getInstance(Context context, boolean cancelable, String message, Click click) {
		return new DefaultDialog(context, cancelable, message, "取消", "确定", click);
	}

	public static DefaultDialog getInstance(Context context, boolean cancelable, String message,
											String cancelText, String okText, Click click) {
		return new DefaultDialog(context, cancelable, message, cancelText, okText, click);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (click == null) {
			return;
		}
		if (v.getId() == R.id.tv_sure) {
			click.ok();
		} else {
			click.cancel();
		}
	}
}
