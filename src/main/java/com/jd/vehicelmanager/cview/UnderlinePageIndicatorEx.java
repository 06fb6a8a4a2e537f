package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.jd.vehicelmanager.R;

/**
 * Underline under the current page of a ViewPager; it slides along while the pages scroll and can
 * fade out when the pager settles. Unlike a plain underline indicator it does not take over the
 * pager's page-change listener: the tab indicator above it keeps that slot and forwards the
 * events here (tabIndicator.setOnPageChangeListener(underline)).
 */
public class UnderlinePageIndicatorEx extends View implements ViewPager.OnPageChangeListener {

	private static final int FADE_DELAY_MS = 300;
	private static final int FADE_LENGTH_MS = 400;
	private static final int FADE_FRAME_MS = 30;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	boolean mFades = true;
	private int fadeBy;

	private ViewPager viewPager;
	private int scrollState;
	private int currentPage;
	private float positionOffset;

	/** One fade step; reposts itself until the underline is invisible. */
	final Runnable mFadeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mFades) {
				return;
			}
			int alpha = Math.max(paint.getAlpha() - fadeBy, 0);
			paint.setAlpha(alpha);
			invalidate();
			if (alpha > 0) {
				postDelayed(this, FADE_FRAME_MS);
			}
		}
	};

	public UnderlinePageIndicatorEx(Context context) {
		super(context);
		init();
	}

	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(getResources().getColor(R.color.app_dark_blue_text));
		fadeBy = 0xFF / (FADE_LENGTH_MS / FADE_FRAME_MS);
	}

	public void setFades(boolean fades) {
		if (fades != mFades) {
			mFades = fades;
			if (fades) {
				post(mFadeRunnable);
			} else {
				removeCallbacks(mFadeRunnable);
				paint.setAlpha(0xFF);
				invalidate();
			}
		}
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager) {
			return;
		}
		viewPager = pager;
		if (pager != null) {
			currentPage = pager.getCurrentItem();
		}
		invalidate();
		post(new FadeRunnable(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		int paddingLeft = getPaddingLeft();
		float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
		float left = paddingLeft + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		if (mFades) {
			if (offset > 0) {
				removeCallbacks(mFadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(mFadeRunnable, FADE_DELAY_MS);
			}
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			// Shows the underline again for a moment, then fades it.
			if (mFades) {
				removeCallbacks(mFadeRunnable);
				paint.setAlpha(0xFF);
				postDelayed(mFadeRunnable, FADE_DELAY_MS);
			}
		}
	}
}
