// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a container around one content
// view (e.g. a RecyclerView). Dragging down while the content is at its top refreshes, dragging up
// while it is at its end loads more; autoRefresh()/autoLoadMore() start the same from code. The
// header shows over the top of the content while refreshing, the footer at the bottom while loading
// more and once the data has ended.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RefreshHeader header;
	private RefreshFooter footer;
	private OnRefreshLoadMoreListener listener;
	/** Footer height in px. */
	private int footerHeight;
	private boolean enableAutoLoadMore = true;
	private boolean enableFooterTranslationContent = true;
	private boolean refreshing;
	private boolean loading;
	private boolean noMoreData;
	/** The content's own bottom margin, kept while the footer takes room below it. */
	private int contentBottomMargin = -1;

	private final int touchSlop;
	private final float triggerDistance;
	private float downY;

	private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			View content = getContent();
			if (enableAutoLoadMore && content != null
					&& content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
				startLoadMore();
			}
		}
	};

	private final Runnable hideFinishedFooter = new Runnable() {
		@Override
		public void run() {
			if (!loading && !noMoreData) {
				hideFooter();
			}
		}
	};

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		footerHeight = (int) (60 * density);
		triggerDistance = 60 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Footer height in dp. */
	public void setFooterHeight(float heightDp) {
		footerHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
		if (footer != null) {
			footer.getView().getLayoutParams().height = footerHeight;
			footer.getView().requestLayout();
		}
	}

	/** Whether scrolling the content to its end starts a load by itself. */
	public void setEnableAutoLoadMore(boolean enabled) {
		enableAutoLoadMore = enabled;
	}

	/** Whether the content makes room for the footer (true) or the footer covers it (false). */
	public void setEnableFooterTranslationContent(boolean enabled) {
		enableFooterTranslationContent = enabled;
	}

	public void setRefreshHeader(RefreshHeader refreshHeader) {
		if (header != null) {
			removeView(header.getView());
		}
		header = refreshHeader;
		header.getView().setVisibility(refreshing ? VISIBLE : GONE);
		addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public void setRefreshFooter(RefreshFooter refreshFooter) {
		if (footer != null) {
			removeView(footer.getView());
		}
		footer = refreshFooter;
		footer.getView().setVisibility(GONE);
		addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
	}

	public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
		this.listener = listener;
	}

	/** Starts a refresh on the main thread's next turn (so a listener set just after is called). */
	public void autoRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	/** Starts a load-more on the main thread's next turn, as pulling up at the end does. */
	public void autoLoadMore() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				startLoadMore();
			}
		});
	}

	public void finishRefresh() {
		refreshing = false;
		if (header != null) {
			header.getView().setVisibility(GONE);
		}
	}

	public void finishLoadMore() {
		if (!loading) {
			return;
		}
		loading = false;
		if (footer == null) {
			return;
		}
		footer.onStateChanged(RefreshFooter.STATE_FINISHED);
		handler.removeCallbacks(hideFinishedFooter);
		if (footer.getFinishDuration() <= 0) {
			hideFooter();
		} else {
			handler.postDelayed(hideFinishedFooter, footer.getFinishDuration());
		}
	}

	/** Ends the load and marks the data as ended: no more loads until the next refresh. */
	public void finishLoadMoreWithNoMoreData() {
		loading = false;
		noMoreData = true;
		showFooter(RefreshFooter.STATE_NO_MORE_DATA);
	}

	private void startRefresh() {
		if (refreshing || loading) {
			return;
		}
		refreshing = true;
		if (noMoreData) {
			noMoreData = false;
			hideFooter();
		}
		if (header != null) {
			header.getView().setVisibility(VISIBLE);
		}
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	private void startLoadMore() {
		if (refreshing || loading || noMoreData) {
			return;
		}
		loading = true;
		showFooter(RefreshFooter.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore(this);
		}
	}

	private void showFooter(int state) {
		if (footer == null) {
			return;
		}
		handler.removeCallbacks(hideFinishedFooter);
		footer.onStateChanged(state);
		footer.getView().setVisibility(VISIBLE);
		setContentRoom(enableFooterTranslationContent ? footerHeight : 0);
	}

	private void hideFooter() {
		if (footer == null) {
			return;
		}
		footer.getView().setVisibility(GONE);
		setContentRoom(0);
	}

	/** Leaves room below the content for the footer by its bottom margin. */
	private void setContentRoom(int room) {
		View content = getContent();
		if (content == null || !(content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
		if (contentBottomMargin < 0) {
			contentBottomMargin = lp.bottomMargin;
		}
		lp.bottomMargin = contentBottomMargin + room;
		content.setLayoutParams(lp);
	}

	/** The first child that is neither the header nor the footer. */
	private View getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/** Takes over a drag down at the content's top, or a drag up at its end. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (refreshing || loading) {
					break;
				}
				View content = getContent();
				float dy = ev.getY() - downY;
				if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
					return true;
				}
				if (dy < -touchSlop && !noMoreData && (content == null || !content.canScrollVertically(1))) {
					return true;
				}
				break;
		}
		return false;
	}

	/** A drag taken over here refreshes or loads more when let go far enough. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_UP:
				float dy = ev.getY() - downY;
				View content = getContent();
				if (dy > triggerDistance && (content == null || !content.canScrollVertically(-1))) {
					startRefresh();
				} else if (dy < -triggerDistance && (content == null || !content.canScrollVertically(1))) {
					startLoadMore();
				}
				return true;
		}
		return true;
	}
}
