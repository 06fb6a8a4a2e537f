/*
 * Handles pull-to-load on the battery list: when no load is running it advances the page, writes
 * it into the shared query and calls loadProducts, and otherwise it only closes the pull
 * indicator.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BatteryListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final BatteryListFragment fragment;
	
	BatteryListRefreshListener(BatteryListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		// 如果已经在加载中，就没有必要再次发起请求
		if (!this.fragment.loadingMore) {
			this.fragment.pageIndex++;
			this.fragment.query.setPageNo(this.fragment.pageIndex);
			// Set before loadProducts so that a second pull during the request takes the else
			// branch; e.g. pageIndex 2 becomes 3 and the query asks for page 3.
			this.fragment.loadingMore = true;
			this.fragment.loadProducts(this.fragment.query);
		} else {
			refreshView.onRefreshComplete();
		}
	}
}
