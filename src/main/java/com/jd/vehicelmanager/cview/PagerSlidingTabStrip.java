/*
 * Builds one TextView tab per page of a ViewPager's adapter, colours the selected tab, and draws
 * an indicator under the current tab above a full-width underline. setViewPager must come first:
 * it installs a page listener whose scroll callbacks update currentPosition and
 * currentPositionOffset. onDraw uses these to slide the indicator between tabs, and scrollToChild
 * uses them to keep the current tab in view. Clicking a tab moves the pager, which then drives the
 * strip through that same listener.
 */
package com.jd.vehicelmanager.cview;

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

import com.jd.vehicelmanager.R;

/**
 * Scrollable row of tabs built from a ViewPager's page titles, with an indicator line under the
 * current tab that follows the pages as they scroll. With setShouldExpand(true) the tabs share
 * the full width equally.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int INDICATOR_HEIGHT_DP = 2;
	private static final int UNDERLINE_HEIGHT_DP = 1;
	private static final int TAB_PADDING_DP = 16;
	private static final int SCROLL_OFFSET_DP = 52;

	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorColor;
	private final int underlineColor;
	private final int selectedTextColor;
	private final int textColor;

	private ViewPager pager;
	private int tabCount;
	private int currentPosition;
	private float currentPositionOffset;
	private int lastScrollX;
	private boolean shouldExpand;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab row to at least the strip's width, which the weighted tabs of
		// shouldExpand need in order to fill it.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator and underline would
		// never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorColor = getResources().getColor(R.color.app_red_text);
		underlineColor = getResources().getColor(R.color.split_line_color);
		selectedTextColor = getResources().getColor(R.color.app_red_text);
		textColor = getResources().getColor(R.color.app_common_text_color);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Tab layout params are fixed when the tabs are built, so the tabs are rebuilt when a
		// pager is already set.
		if (pager != null) {
			notifyDataSetChanged();
		}
		requestLayout();
	}

	/** Builds the tabs from the pager's adapter and follows the pager from now on. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null page title becomes an empty tab rather than failing.
			addTab(i, title == null ? "" : title);
		}
		// The indicator starts fully under the pager's current page, with no partial offset.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
		scrollToChild(currentPosition, 0);
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = dipToPx(TAB_PADDING_DP);
		tab.setPadding(padding, 0, padding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// Expanded tabs get zero width and weight 1, so they split the row equally; otherwise each
		// tab wraps its text.
		LinearLayout.LayoutParams params = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Tabs are added in page order, so child index i is always the tab for page i.
		tabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
			}
		}
	}

	/** Keeps the current tab in view, a little right of the left edge. */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		// For example, at density 2 the 52 dp margin is 104 px, so a tab whose left edge is at 600
		// scrolls to 496 and leaves the previous tab partly visible. The first tab at rest is not
		// shifted.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= dipToPx(SCROLL_OFFSET_DP);
		}
		// Skips scrollTo when the target is unchanged, since this runs on every scroll frame.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between two pages the indicator is interpolated between the two tabs.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - dipToPx(INDICATOR_HEIGHT_DP), lineRight, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// Spans the whole tab row rather than only the visible width, so the line still reaches
		// the last tab after scrolling.
		canvas.drawRect(0, height - dipToPx(UNDERLINE_HEIGHT_DP), tabsContainer.getWidth(), height, rectPaint);
	}

	private int dipToPx(float dip) {
		// Rounds to the nearest pixel, e.g. 2 dp at density 1.5 is 3.0 + 0.5, which truncates to
		// 3.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// The strip follows the swipe in pixels: at offset 0.5 over a 200 px tab it
				// scrolls 100 px past that tab's left edge.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once the swipe settles, the strip snaps to the selected tab with no leftover
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			updateTabStyles();
		}
	}
}
