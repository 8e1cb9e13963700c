package com.obleto.east.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.obleto.east.tt.R;
import com.obleto.east.util.ToastUtils;

/**
 * Dialog that asks for a line of text (for example a refund reason). OK with blank input shows the
 * hint as a toast and keeps the dialog open; otherwise it closes and hands the trimmed text to
 * Click.ok. The last dialog made is kept so that dismissDialog can close it.
 */
public class DefaultDialogEdit extends Dialog implements View.OnClickListener {

	public interface Click {
		void ok(String text);

		void cancel();
	}

	private static DefaultDialogEdit instance;
	private Click click;
	private EditText et_content;
	private String hint;

	private DefaultDialogEdit(Context context, String title, String hint, Click click) {
		super(context);
		this.click = click;
		this.hint = hint;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_default_edit);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText(title);
		et_content = findViewById(R.id.et_content);
		et_content.setHint(hint);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	/**
	 * @param title shown above the input, e.g. "拒绝退款"
	 * @param hint  input hint, e.g. "请输入拒绝理由"; also the toast for blank input
	 */
	public static DefaultDialogEdit getInstance(Context context, String title, String hint, Click click) {
		dismissDialog();
		instance = new DefaultDialogEdit(context, title, hint, click);
		return instance;
	}

	/**
	 * Closes the last dialog made by getInstance, if it is still open.
	 */
	public static void dismissDialog() {
		if (instance != null) {
			if (instance.isShowing()) {
				instance.dismiss();
			}
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_sure) {
			String text = et_content.getText().toString().trim();
			if (text.isEmpty()) {
				ToastUtils.show(getContext(), hint);
				return;
			}
			dismiss();
			if (click != null) {
				click.ok(text);
			}
		} else {
			dismiss();
			if (click != null) {
				click.cancel();
			}
		}
	}
}
