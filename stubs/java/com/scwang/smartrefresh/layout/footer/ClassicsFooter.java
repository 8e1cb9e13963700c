// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a footer that is one line of
// text telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

	private int finishDuration = 500;

	public ClassicsFooter(Context context) {
		this(context, null);
	}

	public ClassicsFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(0xFF666666);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setBackgroundColor(0xFFF5F5F5);
	}

	/** How long, in ms, "加载完成" stays before the footer hides. */
	public ClassicsFooter setFinishDuration(int delay) {
		finishDuration = delay;
		return this;
	}

	/** The text size, in sp. */
	public ClassicsFooter setTextSizeTitle(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		return this;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == STATE_LOADING) {
			setText("正在加载...");
		} else if (state == STATE_FINISHED) {
			setText("加载完成");
		} else if (state == STATE_NO_MORE_DATA) {
			setText("没有更多数据了");
		}
	}

	@Override
	public int getFinishDuration() {
		return finishDuration;
	}
}
