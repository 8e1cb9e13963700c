/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager registers the single
 * PageListener on the pager and builds one TextView per adapter page inside tabsContainer. The
 * listener's callbacks update currentPosition, currentPositionOffset and selectedPosition, then
 * pass each callback on to the optional delegate. currentPosition and its offset drive the sliding
 * indicator in onDraw and the horizontal scroll in scrollToChild. selectedPosition only decides
 * which tab updateTabStyles paints in the check colour. setViewPager must run before any pager
 * event can reach the strip, since the rebuild and the idle scroll both read the pager.
 */
package com.obleto.east.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one text tab per page titled by the adapter's getPageTitle, the
 * current tab in the check colour with an indicator line under it, and a tap on a tab selects its
 * page. All sizes are pixels. Style setters may come before or after setViewPager, which may be
 * called again after the adapter changed. An underline of underlineHeight runs under all tabs and
 * a divider stands between two tabs, each in its colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * A single instance, so that setViewPager can remove it from a previous pager before adding it
	 * to the new one.
	 */
	private final PageListener pageListener = new PageListener();
	/**
	 * Gets each pager callback after the strip has handled it; null means none.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;

	private LinearLayout tabsContainer;
	private ViewPager pager;

	/**
	 * Adapter count from the last rebuild; onDraw checks against it before reading the next tab.
	 */
	private int tabCount;
	/**
	 * currentPosition is the left page of the pair the pager is between, and currentPositionOffset
	 * is the fraction scrolled toward the next page. selectedPosition is the page last reported as
	 * selected, and it can differ from currentPosition in the middle of a swipe.
	 */
	private int currentPosition = 0;
	private int selectedPosition = 0;
	private float currentPositionOffset = 0f;

	private Paint rectPaint = new Paint();

	private int indicatorColor = 0xFF666666;
	private int textColor = 0xFF666666;
	private int textCheckColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	/**
	 * At 0 the underline rectangle in onDraw has no height.
	 */
	private int underlineHeight = 0;
	private int dividerColor = 0x1A000000;
	private int tabBackgroundResId = 0;

	/**
	 * When true, each tab gets width 0 and weight 1, so the tabs share the strip's width equally.
	 * Otherwise each tab wraps its text.
	 */
	private boolean shouldExpand = false;

	/**
	 * Pixels left to the left of the tab being scrolled to, so the previous tab stays partly in
	 * view.
	 */
	private int scrollOffset;
	private int indicatorHeight;
	private int tabPadding;
	private float tabTextSize;
	/** Horizontal inset of the indicator line from each side of its tab. */
	private int lineSpace = 0;

	/**
	 * The last X passed to scrollTo; a repeat of the same value is skipped.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets the container stretch to the strip's width, which equal tabs need.
		// Drawing must be enabled because the lines are drawn in onDraw.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The dp defaults are converted to pixels; at density 2 these give 104, 6 and 24. The text
		// size uses scaledDensity, so it follows the font scale.
		float density = getResources().getDisplayMetrics().density;
		scrollOffset = (int) (52 * density);
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (12 * density);
		tabTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Throws if pager is null or has no adapter yet, since notifyDataSetChanged reads the
	 * adapter's count.
	 */
	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	private void notifyDataSetChanged() {
		// Old tabs are dropped first, so a rebuild after the adapter changed leaves exactly one
		// tab per page.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			// Copied into a final local so that each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, tabParams());
		}
		// Clamps when the adapter shrank: a currentPosition of 4 with 3 tabs becomes 2. With no
		// tabs it becomes 0, and onDraw then draws no indicator.
		if (currentPosition >= tabCount) {
			currentPosition = tabCount > 0 ? tabCount - 1 : 0;
		}
		updateTabStyles();
		// Posted so that it runs after layout, because each tab's getLeft is 0 until then. It also
		// rereads the pager's current page.
		post(new Runnable() {
			@Override
			public void run() {
				if (tabCount > 0) {
					currentPosition = Math.min(pager.getCurrentItem(), tabCount - 1);
					selectedPosition = currentPosition;
					updateTabStyles();
					scrollToChild(currentPosition, 0);
					invalidate();
				}
			}
		});
	}

	/**
	 * Returns a new params object on each call, so that each tab gets its own.
	 */
	private LinearLayout.LayoutParams tabParams() {
		return shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(i == selectedPosition ? textCheckColor : textColor);
		}
	}

	/**
	 * Scrolls so that the tab's left edge, plus offset, sits scrollOffset from the view's left.
	 * Only tab 0 with no offset scrolls to 0. For example, tab left 300, offset 40 and
	 * scrollOffset 104 give scrollTo(236, 0).
	 */
	private void scrollToChild(int position, int offset) {
		if (position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	/**
	 * Draws the underline across the whole container, including tabs scrolled out of view. It adds
	 * a 1-pixel divider from a quarter to three quarters of the height after each tab but the
	 * last, then the indicator.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, getHeight() - underlineHeight, tabsContainer.getWidth(), getHeight(), rectPaint);
		rectPaint.setColor(dividerColor);
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			int right = tabsContainer.getChildAt(i).getRight();
			canvas.drawRect(right, getHeight() / 4f, right + 1, getHeight() * 3 / 4f, rectPaint);
		}
		if (currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Mid-swipe, each edge of the line moves linearly toward the next tab. With offset 0.25,
		// current tab 0..100 and next tab 100..220, the line runs from 25 to 130.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// Capped at half the width, so a large lineSpace shrinks the line to nothing instead of
		// drawing it reversed.
		float inset = Math.min(lineSpace, (lineRight - lineLeft) / 2f);
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft + inset, getHeight() - indicatorHeight, lineRight - inset, getHeight(), rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Ignores pages that have no tab, for example before a rebuild.
			if (position < tabsContainer.getChildCount()) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				// The scroll offset is the swiped fraction of the current tab's width; 0.5 of a
				// 120-pixel tab gives 60.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When a swipe settles, snaps to the final page's tab with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only the text colour follows selection; the indicator follows onPageScrolled.
			selectedPosition = position;
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	/** A height of 0 or less draws no underline. */
	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = Math.max(underlineHeightPx, 0);
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/** A drawable resource for each tab; 0 leaves the tabs without one. */
	public void setTabBackground(int resId) {
		// Read only when notifyDataSetChanged builds the tabs.
		this.tabBackgroundResId = resId;
	}

	public void setScrollOffset(int scrollOffsetPx) {
		// Used from the next scrollToChild; nothing scrolls here.
		this.scrollOffset = scrollOffsetPx;
	}

	public void setLineSpace(int lineSpacePx) {
		this.lineSpace = lineSpacePx;
		invalidate();
	}

	/**
	 * Reapplies the params to tabs already built; tabs built later read the flag in tabParams.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setLayoutParams(tabParams());
		}
	}

	/**
	 * Applied with COMPLEX_UNIT_PX, so no scaling is added.
	 */
	public void setTextSize(float textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * Colour of the tabs that are not selected.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	/**
	 * Colour of the selected tab.
	 */
	public void setTextCheckColor(int textCheckColor) {
		this.textCheckColor = textCheckColor;
		updateTabStyles();
	}
}
