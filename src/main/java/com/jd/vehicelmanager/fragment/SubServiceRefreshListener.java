/*
 * Handles pull-to-load on the service list: with no request running it increments pageIndex, sets
 * isLoading and calls requestData, while a pull during a request only closes the pull indicator.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubServiceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final SubServiceListFragment fragment;
	
	SubServiceRefreshListener(SubServiceListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 如果已经在加载中，就没有必要再次发起请求
		if (!this.fragment.isLoading) {
			this.fragment.pageIndex += 1;
			// Set before requestData so that a repeated pull is turned away; SubServiceHandler
			// clears it when the result arrives.
			this.fragment.isLoading = true;
			// 请求服务列表数据
			this.fragment.requestData();
		} else {
			refreshView.onRefreshComplete();
		}
	}
}
