/*
 * Gates touches on the bottom tabs with a static flag that is shared by every
 * ScrollableTabActivity instance.
 */
package com.jd.vehicelmanager.frame;

import android.view.MotionEvent;
import android.view.View;

/**
 * 底部tab触摸事件，
 * ScrollableTabActivity.touchable为false时
 * 过滤掉所有触摸事件
 */
class ScrollableTabTouchListener implements android.view.View.OnTouchListener
{
	final ScrollableTabActivity activity;

	ScrollableTabTouchListener(ScrollableTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// True consumes the event, so the tab view ignores it; false lets the view handle the
		// touch as usual.
		return !ScrollableTabActivity.touchable;
	}

}
