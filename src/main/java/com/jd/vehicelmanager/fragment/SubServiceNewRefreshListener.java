/*
 * Handles pull-to-load on the new service list: when isLoading is clear it increments pageIndex
 * and sets isLoading, and otherwise it closes the pull indicator.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubServiceNewRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final SubServiceNewListFragment fragment;
	
	SubServiceNewRefreshListener(SubServiceNewListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 如果已经在加载中，就没有必要再次发起请求
		if (!this.fragment.isLoading) {
			this.fragment.pageIndex += 1;
			// isLoading stays set until SubServiceNewHandler clears it on a success, failure or
			// empty message, and pulls arriving meanwhile only close the indicator.
			this.fragment.isLoading = true;
		} else {
			refreshView.onRefreshComplete();
		}
	}
}
