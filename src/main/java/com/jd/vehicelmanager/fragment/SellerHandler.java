/*
 * Applies dealer list load results to SellerFragment on the handler's thread, keyed by msg.what.
 * Code 1 refreshes the adapter and stops pulling once the last page is reached, 2 handles failure,
 * 3 shows the empty layout, and 4 only closes the pull indicator. The loading flag set by
 * SellerRefreshListener is cleared here on success and failure.
 */
package com.jd.vehicelmanager.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

@SuppressLint("HandlerLeak")
class SellerHandler extends Handler {
	
	final SellerFragment fragment;
	
	SellerHandler(SellerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The loading layout is hidden for every message code, including unknown ones.
		this.fragment.loadingLayout.setVisibility(View.GONE);
		switch (msg.what) {
			case 1:// success
				this.fragment.adapter.notifyDataSetChanged();
				Logger.error("xcq", "====size===="+this.fragment.storeList.size());
				this.fragment.listView.onRefreshComplete();
				// Pulling stops once the page just shown reaches totalSize; e.g. pageIndex 3 with
				// totalSize 3 disables the mode, while pageIndex 2 keeps it.
				if(this.fragment.pageIndex >= this.fragment.totalSize)
				{
					this.fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				this.fragment.loading = false;
				break;
			case 2:// failure
				this.fragment.listView.onRefreshComplete();
				if (this.fragment.loading) {
					// A pulled page failed: the rows stay and the next pull asks for that page again.
					this.fragment.pageIndex--;
				} else {
					// With no pull in flight, the failure belongs to the first load, so the
					// failure layout is shown instead.
					this.fragment.failureLayout.setVisibility(View.VISIBLE);
				}
				this.fragment.loading = false;
				break;
			case 3:// empty
				this.fragment.noDataLayout.setVisibility(View.VISIBLE);
				break;
			case 4:// load end
				this.fragment.listView.onRefreshComplete();
				break;
			default:
				break;
		}
	}
}
