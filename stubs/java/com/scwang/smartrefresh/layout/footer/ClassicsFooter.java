// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a footer that is one line of
// text telling the load-more state, set by SmartRefreshLayout.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

	public ClassicsFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFF5F5F5);
	}

	/** The footer hides as soon as a load is done, the only duration the app sets (0). */
	public ClassicsFooter setFinishDuration(int delay) {
		return this;
	}

	/** The text size, in sp. */
	public ClassicsFooter setTextSizeTitle(float size) {
		setTextSize(size);
		return this;
	}
}
