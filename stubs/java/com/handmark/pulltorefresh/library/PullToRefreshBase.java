// Stand-in for handmark PullToRefresh (com.handmark.pulltorefresh.library): a vertical container
// holding a scrollable view between a header line and a footer line. A drag down let go far enough
// while the view is at its top calls onPullDownToRefresh; with Mode.BOTH, reaching the end of the
// view calls onPullUpToRefresh. pullDownToRefresh()/pullUpToRefresh() start the same callbacks.
// setEndOver/setEndDefult are the app's own additions: the data has ended / may go on.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are on. Without setMode only pull-down is on. */
	public enum Mode {
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private Mode mode;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private boolean endOver;
	/** Where a drag began, or -1 when it did not begin at the top. */
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = makeLine(context);
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footerView = makeLine(context);
	}

	private TextView makeLine(Context context) {
		TextView line = new TextView(context);
		line.setPadding(0, 30, 0, 30);
		line.setGravity(Gravity.CENTER);
		line.setVisibility(GONE);
		addView(line);
		return line;
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the view is scrolled to its top, so a drag down means pull-down. */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void pullDownToRefresh() {
		if (!refreshing) {
			refreshing = true;
			headerView.setText("正在刷新...");
			headerView.setVisibility(VISIBLE);
			listener.onPullDownToRefresh(this);
		}
	}

	/** Only with Mode.BOTH, not after setEndOver, and not while a refresh or load runs. */
	public void pullUpToRefresh() {
		if (!refreshing && !endOver && mode == Mode.BOTH) {
			refreshing = true;
			footerView.setText("正在加载...");
			footerView.setVisibility(VISIBLE);
			listener.onPullUpToRefresh(this);
		}
	}

	/** Ends the running refresh or load and hides its line. */
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		showFooterState();
	}

	public void setEndOver() {
		endOver = true;
		showFooterState();
	}

	public void setEndDefult(Context context) {
		endOver = false;
		showFooterState();
	}

	private void showFooterState() {
		if (!refreshing) {
			footerView.setText("没有更多数据了");
			footerView.setVisibility(endOver ? VISIBLE : GONE);
		}
	}

	/** Watches drags without taking them from the scrollable view. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = isReadyForPullDown() ? ev.getY() : -1;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
			pullDownToRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
