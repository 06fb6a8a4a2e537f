/*
 * Handles pull-to-load on the dealer list: if no request is running it bumps pageIndex, writes it
 * into the shared condition, sets loading and calls requestStoreList, while a pull during a
 * request only closes the indicator. SellerHandler clears loading afterwards and undoes the bump
 * when a pulled page fails.
 */
package com.jd.vehicelmanager.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class SellerRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	
	final SellerFragment fragment;
	
	SellerRefreshListener(SellerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		//如果已经在加载中，就没有必要再次发起请求
		if(!this.fragment.loading){
			this.fragment.pageIndex += 1;
			Logger.error("xcq", "====currentIndex===="+this.fragment.pageIndex);
			this.fragment.condition.setPageIndex(this.fragment.pageIndex);
			// Set before the request starts so that a repeated pull lands in the else branch until
			// the handler clears it.
			this.fragment.loading = true;
			this.fragment.requestStoreList(this.fragment.condition);
		}else {
			refreshView.onRefreshComplete();
		}
	}

}
