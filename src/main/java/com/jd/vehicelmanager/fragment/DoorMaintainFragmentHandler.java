/*
 * Updates the service list after each request, hiding the loading view first. Message 1 refreshes
 * the list, may disable pull-up and asks for ware details; 2 shows the failure view and rolls back
 * the page; 3 toggles the no-data view by whether products has items; 4 refreshes the list and
 * ends the pull.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class DoorMaintainFragmentHandler extends Handler
{
	final DoorMaintainFragment fragment;

	DoorMaintainFragmentHandler(DoorMaintainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 加载进度消失
		fragment.loadingLayout.setVisibility(View.GONE);
		switch (msg.what)
		{
			case 1:
				// 刷新良好
				fragment.adapter.notifyDataSetChanged();
				fragment.pullRefreshListView.onRefreshComplete();
				Logger.info("info", "=====currrentPage=====" + fragment.pageIndex);
				Logger.info("info", "=====totalPage=====" + fragment.totalSize);
				// pageIndex is compared with totalSize, so 3 against 3 disables pull-up.
				if (fragment.pageIndex >= fragment.totalSize)
				{
					// 已展示完毕，关闭上拉
					fragment.pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				fragment.isLoading = false;
				// Ware details are requested only after isLoading has been reset.
				fragment.requestWareDetails();
				break ;
			case 2:
				// 请求出错，显示刷新按钮
				fragment.loadFailureLayout.setVisibility(View.VISIBLE);
				fragment.pullRefreshListView.onRefreshComplete();
				if (fragment.isLoading) {
					// A failed pull-up asks for the same page again on the next pull.
					fragment.pageIndex--;
				}
				fragment.isLoading = false;
				break ;
			case 3:
				// 显示居有数据
				if (fragment.products== null || fragment.products.size() <= 0)
				{
					fragment.noDataLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					fragment.noDataLayout.setVisibility(View.GONE);
				}
				break ;
			case 4:
				fragment.adapter.notifyDataSetChanged();
				fragment.pullRefreshListView.onRefreshComplete();
				break;
			default:
				break;
		}
	}
}
