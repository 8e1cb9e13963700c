// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a header showing a round
// spinner; with the bezier wave on it also gets a coloured band behind the spinner.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends FrameLayout implements RefreshHeader {

	public MaterialHeader(Context context) {
		this(context, null);
	}

	public MaterialHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
	}

	public MaterialHeader setShowBezierWave(boolean show) {
		setBackgroundColor(show ? 0xFF2196F3 : Color.TRANSPARENT);
		return this;
	}

	@Override
	public View getView() {
		return this;
	}
}
