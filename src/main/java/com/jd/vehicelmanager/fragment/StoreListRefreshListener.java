/*
 * Handles pull-to-load on the store list: when isLoading is clear it increments pageIndex, copies
 * it into searchCondition, sets isLoading and calls requestStoreList, and otherwise it only closes
 * the pull indicator.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StoreListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final StoreListFragment fragment;
	
	StoreListRefreshListener(StoreListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 如果已经在加载中，就没有必要再次发起请求
		if (!this.fragment.isLoading) {
			this.fragment.pageIndex += 1;
			// The page is stored in searchCondition before requestStoreList is called; e.g.
			// pageIndex 1 becomes 2 and the condition carries page 2.
			this.fragment.searchCondition.setPageIndex(this.fragment.pageIndex);
			this.fragment.isLoading = true;
			this.fragment.requestStoreList();
		} else {
			refreshView.onRefreshComplete();
		}
	}
}
