/*
 * Forwards a finger lift on the attached view to MyActivity.onTouchUp, while down and move events
 * trigger nothing.
 */
package com.jd.vehicelmanager.frame;

import android.view.MotionEvent;
import android.view.View;

/**
 * MyActivity的触摸事件
 * 手指抬起时通知MyActivity，并消费所有触摸事件
 */
class MyActivityTouchListener implements View.OnTouchListener
{
	final MyActivity activity;

	MyActivityTouchListener(MyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			activity.onTouchUp();
			break;
		}
		// Returning true for every action stops the view's own click and long-press handling from
		// running.
		return true;
	}


}
