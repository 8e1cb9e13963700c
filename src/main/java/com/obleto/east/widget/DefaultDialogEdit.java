package com.obleto.east.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obleto.east.tt.R;
import com.obleto.east.util.ToastUtils;

/**
 * Dialog that asks for a line of text (for example a refund reason). OK with blank input shows the
 * hint as a toast and keeps the dialog open; otherwise it closes and hands the trimmed text to
 * Click.ok. The last dialog made is kept so that dismissDialog can close it.
 */
public class DefaultDialogEdit extends DefaultDialog {

	public interface Click {
		void ok(String text);
	}

	private static DefaultDialogEdit instance;
	private Click onText;
	private EditText et_content;
	private String hint;

	private DefaultDialogEdit(Context context, String title, String hint, Click onText) {
		super(context, R.layout.dialog_default_edit);
		this.onText = onText;
		this.hint = hint;
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		et_content = findViewById(R.id.et_content);
		et_content.setHint(hint);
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
			instance.dismiss();
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		String text = et_content.getText().toString().trim();
		if (v.getId() != R.id.tv_sure) {
			dismiss();
		} else if (text.isEmpty()) {
			ToastUtils.show(getContext(), hint);
		} else {
			dismiss();
			onText.ok(text);
		}
	}
}
