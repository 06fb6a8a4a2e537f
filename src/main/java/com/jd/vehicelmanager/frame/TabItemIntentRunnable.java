/*
 * Lets a tab launch record pass its intent to the owning activity's startTabIntent when this
 * Runnable is run.
 */
package com.jd.vehicelmanager.frame;

import android.content.Intent;

class TabItemIntentRunnable implements Runnable
{
	final ScrollableTabActivity.TabIntentLaunch tab;
	private final Intent intent;

	TabItemIntentRunnable(ScrollableTabActivity.TabIntentLaunch tabIntentLaunch, Intent intent)
	{
		tab = tabIntentLaunch;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		tab.activity.startTabIntent(intent);
	}

}
