/*
 * Tracks finger contact for the loader so that adapter refreshes wait until the touch ends.
 */
package com.weltetia.common.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.weltetia.common.utils.PageLoader.AutoLoadScrollListener;

class TouchStateListener
	implements OnTouchListener
{
	final PageLoader loader;
	private final AutoLoadScrollListener scrollListener;

	TouchStateListener(PageLoader paramPageLoader, AutoLoadScrollListener paramAutoLoadScrollListener)
	{
		this.loader = paramPageLoader;
		this.scrollListener = paramAutoLoadScrollListener;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		switch (paramMotionEvent.getAction())
		{
		default:
			break;
		case 0:
			this.loader.touching = true;
			break;
		// On finger up without a fling the list may report no idle state, so idle handling runs
		// here to clear touching and check the end.
		case 1:
			if(!this.loader.scrolling){
				this.scrollListener.onIdle();
			}
			break;
		}

		return false;
	}
}
