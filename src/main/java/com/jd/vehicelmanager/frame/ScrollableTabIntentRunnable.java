/*
 * Defers a call to startTabIntent: the activity and intent are fixed at construction and used only
 * when run is invoked.
 */
package com.jd.vehicelmanager.frame;

import android.content.Intent;

class ScrollableTabIntentRunnable implements Runnable
{
	private final ScrollableTabActivity activity;
	private final Intent intent;

	ScrollableTabIntentRunnable(ScrollableTabActivity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		activity.startTabIntent(intent);
	}
}
