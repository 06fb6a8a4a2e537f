/*
 * Shows one tab per pager page and keeps the tabs in step with a bound ViewPager. setViewPager
 * makes this view the pager's page listener and rebuilds the tabs. A tap on a tab turns the pager,
 * and onPageSelected marks and scrolls to the tab before passing each page event on to the
 * listener set separately. setViewPager must be called before setCurrentItem.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator. The library is served only as an apklib
 * of sources whose IcsLinearLayout does not compile against the SDK 35 android jar, so this
 * small copy of the behaviour is used instead: one tab per page titled with the adapter's page
 * title, the current page's tab selected, a tap on a tab turns the pager, and page events are
 * passed on to the listener set with setOnPageChangeListener. Tabs take the theme's
 * vpiTabPageIndicatorStyle when the app's resources declare that attribute.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final CharSequence EMPTY_TITLE = "";

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedTabIndex;

	private final View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tap on the tab that is already selected only sets the same page again; this stub
			// has no tab-reselected listener, unlike the library's TabPageIndicator, which reports
			// that case to an OnTabReselectedListener.
			int newSelected = ((Integer) view.getTag()).intValue();
			if (viewPager != null) {
				viewPager.setCurrentItem(newSelected);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setFillViewport(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? EMPTY_TITLE : title);
		}
		if (selectedTabIndex >= count) {
			selectedTabIndex = count - 1;
		}
		setCurrentItem(selectedTabIndex);
		requestLayout();
	}

	private void addTab(int index, CharSequence text) {
		int styleAttr = getResources().getIdentifier("vpiTabPageIndicatorStyle", "attr",
				getContext().getPackageName());
		TextView tab = styleAttr != 0 ? new TextView(getContext(), null, styleAttr) : new TextView(getContext());
		tab.setGravity(Gravity.CENTER);
		tab.setTag(Integer.valueOf(index));
		tab.setFocusable(true);
		tab.setOnClickListener(tabClickListener);
		tab.setText(text);
		tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedTabIndex = item;
		viewPager.setCurrentItem(item);
		int tabCount = tabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = tabLayout.getChildAt(i);
			boolean selected = i == item;
			child.setSelected(selected);
			if (selected) {
				int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
				smoothScrollTo(Math.max(0, scrollPos), 0);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
