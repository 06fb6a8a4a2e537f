/*
 * Applies service list load results to SubServiceNewListFragment by msg.what, with the same steps
 * as SubServiceHandler. Code 1 refreshes the adapter and disables pulling at the last page, 2
 * shows the failure layout, and 3 shows the no-data layout only when there are no items. Cases 1
 * to 3 close the pull indicator and clear isLoading, and each message hides the loading layout
 * first.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

class SubServiceNewHandler extends Handler {
	
	final SubServiceNewListFragment fragment;
	
	SubServiceNewHandler(SubServiceNewListFragment fragment){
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

			// With pageIndex 2 and totalSize 3 pulling stays on; the next success at page 3
			// disables it.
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
			// Items already shown from earlier pages keep the no-data layout hidden, so an empty
			// later page does not cover the list.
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
