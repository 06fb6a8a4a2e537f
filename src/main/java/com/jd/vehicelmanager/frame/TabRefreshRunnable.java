/*
 * Runnable built around a TabSelectionState; running it reads the activity's currentIndex and
 * changes no state.
 */
package com.jd.vehicelmanager.frame;

/**
 * 检查ScrollableTabActivity的当前索引，不做任何处理
 */
class TabRefreshRunnable implements Runnable
{
	final ScrollableTabActivity.TabSelectionState tab;

	TabRefreshRunnable(ScrollableTabActivity.TabSelectionState tabSelectionState)
	{
		tab = tabSelectionState;
	}

	@Override
	public void run()
	{
		if (tab.activity.currentIndex == -1) {}
	}

}
