// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a container around one content
// view (e.g. a RecyclerView). Dragging down while the content is at its top refreshes, dragging up
// while it is at its end loads more; autoRefresh() starts a refresh from code. The
// header shows over the top of the content while refreshing; the footer takes room below the
// content while loading more and once the data has ended. Its one user turns automatic load-more
// off, lets the content make room for the footer and hides the footer as soon as a load is done,
// so that is all this stand-in does.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

	private MaterialHeader header;
	private ClassicsFooter footer;
	private OnRefreshLoadMoreListener listener;
	private int footerHeight;
	private boolean refreshing;
	private boolean loading;
	private boolean noMoreData;
	private float downY;

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFooterHeight(float heightDp) {
		footerHeight = (int) (heightDp * getResources().getDisplayMetrics().density);
	}

	public void setEnableAutoLoadMore(boolean enabled) {
	}

	public void setEnableFooterTranslationContent(boolean enabled) {
	}

	public void setRefreshHeader(MaterialHeader refreshHeader) {
		header = refreshHeader;
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public void setRefreshFooter(ClassicsFooter refreshFooter) {
		footer = refreshFooter;
		footer.setVisibility(GONE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight, Gravity.BOTTOM));
	}

	public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
		this.listener = listener;
	}

	/** Starts a refresh on the main thread's next turn (so a listener set just after is called). */
	public void autoRefresh() {
		new Handler(Looper.getMainLooper()).post(this::startRefresh);
	}

	public void finishRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	/** Ends a load-more in progress; outside one (e.g. after finishLoadMoreWithNoMoreData) it does nothing. */
	public void finishLoadMore() {
		if (!loading) {
			return;
		}
		loading = false;
		showFooter(null);
	}

	/** Ends the load and marks the data as ended: no more loads until the next refresh. */
	public void finishLoadMoreWithNoMoreData() {
		loading = false;
		noMoreData = true;
		showFooter("没有更多数据了");
	}

	private void startRefresh() {
		if (refreshing || loading) {
			return;
		}
		refreshing = true;
		if (noMoreData) {
			noMoreData = false;
			showFooter(null);
		}
		header.setVisibility(VISIBLE);
		listener.onRefresh(this);
	}

	private void startLoadMore() {
		if (refreshing || loading || noMoreData) {
			return;
		}
		loading = true;
		showFooter("正在加载...");
		listener.onLoadMore(this);
	}

	/** Shows the footer with this text and room below the content for it, or hides it (null). */
	private void showFooter(String text) {
		footer.setText(text);
		footer.setVisibility(text != null ? VISIBLE : GONE);
		MarginLayoutParams lp = (MarginLayoutParams) getChildAt(0).getLayoutParams();
		lp.bottomMargin = text != null ? footerHeight : 0;
		getChildAt(0).setLayoutParams(lp);
	}

	/** Takes over a drag down at the content's top, or a drag up at its end, past 60dp. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading && pulled(ev.getY() - downY);
	}

	/** A drag taken over here refreshes or loads more when let go. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(dy)) {
			if (dy > 0) {
				startRefresh();
			} else {
				startLoadMore();
			}
		}
		return true;
	}

	private boolean pulled(float dy) {
		View content = getChildAt(0);
		float distance = 60 * getResources().getDisplayMetrics().density;
		return dy > distance && !content.canScrollVertically(-1) || dy < -distance && !content.canScrollVertically(1);
	}
}
