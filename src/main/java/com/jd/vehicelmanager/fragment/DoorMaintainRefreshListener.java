/*
 * On a pull with isLoading false it advances pageIndex, sets isLoading and calls
 * requestServiceList; otherwise it only ends the pull.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DoorMaintainRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final DoorMaintainFragment fragment;
	
	DoorMaintainRefreshListener(DoorMaintainFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if(fragment.isLoading == false)
		{
			//进行请求
			fragment.pageIndex++;
			fragment.isLoading = true;
			fragment.requestServiceList();
		}
		else
		{
			// A failed load later undoes the increment in the handler.
			refreshView.onRefreshComplete();
		}
	}
}
