/*
 * Applies service list load results to SubServiceListFragment by msg.what. Code 1 refreshes the
 * adapter, logs the page counters and disables pulling once the last page is loaded. Code 2 shows
 * the failure layout, and 3 shows the no-data layout only when the list holds no items. Cases 1 to
 * 3 close the pull indicator and clear isLoading, and every message first hides the loading
 * layout.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class SubServiceHandler extends Handler {
	
	final SubServiceListFragment fragment;
	
	SubServiceHandler(SubServiceListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		this.fragment.loadingLayout.setVisibility(View.GONE);

		switch (msg.what) {
		case 1:// success
			Logger.info("info", "====serviceList===="+this.fragment.items.size());
			this.fragment.adapter.notifyDataSetChanged();
			this.fragment.listView.onRefreshComplete();
			Logger.info("info", "=====currrentPage====="+this.fragment.pageIndex);
			Logger.info("info", "=====totalPage====="+this.fragment.totalSize);

			// e.g. pageIndex 5 with totalSize 5 disables the pull mode, while pageIndex 4 leaves
			// it on for another page.
			if (this.fragment.pageIndex >= this.fragment.totalSize) {
				this.fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			this.fragment.isLoading = false;
			break;
		case 2:// failure
			this.fragment.failureLayout.setVisibility(View.VISIBLE);
			this.fragment.listView.onRefreshComplete();
			this.fragment.isLoading = false;
			break;

		case 3:// empty
			// An empty reply after earlier pages keeps the rows and hides the hint; only a null or
			// empty items list shows the no-data layout.
			if (this.fragment.items != null && this.fragment.items.size() > 0) {
				this.fragment.noDataLayout.setVisibility(View.GONE);
			} else {
				this.fragment.noDataLayout.setVisibility(View.VISIBLE);
			}
			this.fragment.listView.onRefreshComplete();
			this.fragment.isLoading = false;
			break;
		default:
			break;
		}
	}
}
