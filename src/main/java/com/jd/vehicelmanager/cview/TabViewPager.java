package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs with a sliding cursor under it, above a ViewPager. Tapping a tab shows
 * its page; swiping the pages moves the cursor (TabPageChangeListener) and recolours the titles.
 */
public class TabViewPager extends LinearLayout {

	private static final int CURSOR_HEIGHT_DP = 2;
	private static final int TAB_HEIGHT_DP = 48;
	private static final int CURSOR_DURATION_MS = 200;

	/** Width of one tab in pixels, set by setTabTitles. */
	int tabWidth;
	/** The underline that slides from tab to tab. */
	View cursorView;

	private final LinearLayout tabRow;
	private final ViewPager viewPager;
	private final List<TextView> tabViews = new ArrayList<TextView>();

	public TabViewPager(Context context) {
		this(context, null);
	}

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		tabRow = new LinearLayout(context);
		tabRow.setOrientation(HORIZONTAL);
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dipToPx(TAB_HEIGHT_DP)));

		cursorView = new View(context);
		cursorView.setBackgroundColor(getResources().getColor(R.color.app_dark_blue_text));
		addView(cursorView, new LayoutParams(0, dipToPx(CURSOR_HEIGHT_DP)));

		viewPager = new ViewPager(context);
		// FragmentPagerAdapter tags its fragments with the pager id, so the pager needs one.
		viewPager.setId(View.generateViewId());
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/**
	 * Builds one tab per title; the tabs share totalWidth equally and the cursor is one tab wide.
	 */
	public void setTabTitles(List<String> titles, int totalWidth) {
		tabRow.removeAllViews();
		tabViews.clear();
		if (titles == null || titles.isEmpty()) {
			return;
		}
		tabWidth = totalWidth / titles.size();
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setOnClickListener(new TabClickListener(i));
			tabRow.addView(tab, new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
			tabViews.add(tab);
		}
		LayoutParams cursorParams = (LayoutParams) cursorView.getLayoutParams();
		cursorParams.width = tabWidth;
		cursorView.setLayoutParams(cursorParams);
		setTextColor(viewPager.getCurrentItem());
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}

	public void setCurrentItem(int item) {
		int from = viewPager.getCurrentItem();
		viewPager.setCurrentItem(item);
		// The pager reports no page change when the item does not change, so the cursor and the
		// titles are placed here as well.
		if (from == item) {
			cursorView.startAnimation(new CursorAnimation(item * tabWidth, item * tabWidth, 0, 0));
			setTextColor(item);
		}
	}

	/** Highlights the title of the given tab and greys out the others. */
	void setTextColor(int selected) {
		int selectedColor = getResources().getColor(R.color.app_dark_blue_text);
		int normalColor = getResources().getColor(R.color.app_common_text_color);
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setTextColor(i == selected ? selectedColor : normalColor);
		}
	}

	private int dipToPx(float dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Slides the cursor horizontally and leaves it at the end position. */
	class CursorAnimation extends TranslateAnimation {
		CursorAnimation(float fromX, float toX, float fromY, float toY) {
			super(fromX, toX, fromY, toY);
			setDuration(CURSOR_DURATION_MS);
			setFillAfter(true);
		}
	}

	private class TabClickListener implements OnClickListener {
		private final int index;

		TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
