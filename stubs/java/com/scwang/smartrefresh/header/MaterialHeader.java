// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a header showing a round spinner.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialHeader extends FrameLayout {

	public MaterialHeader(Context context) {
		super(context);
		int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
	}

	/** No wave is drawn, as the app asks (false). */
	public MaterialHeader setShowBezierWave(boolean show) {
		return this;
	}
}
