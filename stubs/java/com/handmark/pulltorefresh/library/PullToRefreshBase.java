// Stand-in for handmark PullToRefresh (com.handmark.pulltorefresh.library): a vertical container
// holding a scrollable view between a header line and a footer line. Dragging down while the view
// is at its top calls onPullDownToRefresh; with Mode.BOTH, reaching the end of the view calls
// onPullUpToRefresh. pullDownToRefresh()/pullUpToRefresh() start the same callbacks from code.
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

	/** Drag tracking for the pull-down gesture. */
	private float downY;
	private boolean downAtTop;
	private boolean pulledFarEnough;
	private final float pullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		headerView = makeLine(context);
		footerView = makeLine(context);
		refreshableView = createRefreshableView(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView makeLine(Context context) {
		TextView line = new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		line.setPadding(pad, pad, pad, pad);
		line.setGravity(Gravity.CENTER);
		line.setTextColor(0xFF888888);
		line.setTextSize(13);
		line.setVisibility(GONE);
		return line;
	}

	/** Makes the scrollable view that this container holds. */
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

	/** Starts a pull-down refresh as if the user had pulled; nothing happens while one runs. */
	public void pullDownToRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerView.setText("正在刷新...");
		headerView.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	/**
	 * Starts a pull-up load as if the user had pulled at the end; only with Mode.BOTH, not after
	 * setEndOver, and not while a refresh or load runs.
	 */
	public void pullUpToRefresh() {
		if (refreshing || endOver || mode != Mode.BOTH) {
			return;
		}
		refreshing = true;
		footerView.setText("正在加载...");
		footerView.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	/** Ends the running refresh or load and hides its line. */
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		showFooterState();
	}

	/** The data has ended: pull-up stops and the footer says so. */
	public void setEndOver() {
		endOver = true;
		showFooterState();
	}

	/** The data may go on: pull-up works again. */
	public void setEndDefult(Context context) {
		endOver = false;
		showFooterState();
	}

	private void showFooterState() {
		if (refreshing) {
			return;
		}
		if (endOver) {
			footerView.setText("没有更多数据了");
			footerView.setVisibility(VISIBLE);
		} else {
			footerView.setVisibility(GONE);
		}
	}

	/** Watches drags without taking them from the scrollable view. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				downAtTop = !refreshing && isReadyForPullDown();
				pulledFarEnough = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downAtTop) {
					boolean far = ev.getY() - downY > pullDistance;
					if (far != pulledFarEnough) {
						pulledFarEnough = far;
						headerView.setText(far ? "松开刷新" : "下拉刷新");
					}
					headerView.setVisibility(ev.getY() > downY ? VISIBLE : GONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downAtTop) {
					downAtTop = false;
					if (pulledFarEnough && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						pullDownToRefresh();
					} else if (!refreshing) {
						headerView.setVisibility(GONE);
					}
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
