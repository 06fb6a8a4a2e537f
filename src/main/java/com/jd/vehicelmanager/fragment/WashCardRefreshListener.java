/*
 * Handles pull-to-refresh on the wash card list: with no load running it sets loading and calls
 * requestStoreList, and during a load it only closes the pull indicator. No page number is changed
 * here.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WashCardRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final WashCardFragment fragment;
	
	WashCardRefreshListener(WashCardFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 如果已经在加载中，就没有必要再次发起请求
		if (!this.fragment.loading) {
			this.fragment.loading = true;
			this.fragment.requestStoreList();
		} else {
			refreshView.onRefreshComplete();
		}
	}
}
