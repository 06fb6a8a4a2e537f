/*
 * Touch listener that replaces TouchStateListener on a Gallery. It returns false so the view still
 * handles events, and it never sets touching.
 */
package com.weltetia.common.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class NoopTouchListener
	implements OnTouchListener
{
	final PageLoader loader;

	NoopTouchListener(PageLoader paramPageLoader)
	{
		this.loader = paramPageLoader;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		return false;
	}
}
