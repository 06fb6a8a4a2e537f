/*
 * Handles a click on a bottom tab by finding that tab's launch record and, if the page the
 * application currently shows has the same class, telling that page it was reselected. Clicking a
 * tab whose page is not showing does nothing here.
 */
package com.jd.vehicelmanager.frame;

import android.text.TextUtils;
import android.view.View;

import com.jd.vehicelmanager.app.VMApplication;

/**
 * 点击当前页面所在的页签时，通知当前页面
 */
class TabClickListener implements android.view.View.OnClickListener
{
	final ScrollableTabActivity activity;
	private final int tabIndex;

	TabClickListener(ScrollableTabActivity activity, int i)
	{
		this.activity = activity;
		tabIndex = i;
	}

	@Override
	public void onClick(View view)
	{
		// Drops a click that comes less than 500 ms after lastTabClickTime, for example one 300 ms
		// later.
		if(System.currentTimeMillis() - activity.lastTabClickTime < 500)
		{
			return;
		}

		if (((ScrollableTabActivity)activity).tabLaunches != null)
		{
			ScrollableTabActivity.TabIntentLaunch tabIntentLaunch = (ScrollableTabActivity.TabIntentLaunch) ((ScrollableTabActivity)activity).tabLaunches
					.get(tabIndex);
			
			if (tabIntentLaunch != null)
			{
				String className = tabIntentLaunch.getClassName();
				if (!TextUtils.isEmpty(className))
				{
					MyActivity baseActivity = VMApplication.getInstance().getMyActivity();
					// Matching uses the fully qualified class name, so the showing page must be
					// exactly that class, not a subclass.
					if (baseActivity != null&& baseActivity.getClass().getName().equals(className))
					{
						baseActivity.onTabReselected();
					}
				}
			}
		}
	}

}
