/*
 * Bridges a broadcast into the static ScrollableTabActivity.changeTab, always targeting the
 * activity instance given at construction.
 */
package com.jd.vehicelmanager.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收广播，按广播中的"index"切换到对应的tab
 */
class ScrollableTabIndexReceiver extends BroadcastReceiver
{

	final ScrollableTabActivity activity;

	ScrollableTabIndexReceiver(ScrollableTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			// A broadcast without an "index" extra falls back to index 0.
			ScrollableTabActivity.changeTab(activity, intent.getIntExtra("index", 0));
		}
	}

}
