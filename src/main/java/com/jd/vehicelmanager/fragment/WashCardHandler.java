/*
 * Applies wash card load results to WashCardFragment by msg.what: code 1 refreshes the adapter,
 * closes the pull indicator and disables pulling, 2 shows the failure layout, and 3 shows the
 * no-data layout. Each of these three cases clears loading, which WashCardRefreshListener sets
 * before a request, and hides the loading layout.
 */
package com.jd.vehicelmanager.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.vehicelmanager.util.Logger;

@SuppressLint("HandlerLeak")
class WashCardHandler extends Handler {
	
	final WashCardFragment fragment;
	
	WashCardHandler(WashCardFragment fragment){
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// success
			Logger.info("info", "====newCardList==size======"+ this.fragment.storeList.size());
			this.fragment.adapter.notifyDataSetChanged();
			this.fragment.listView.onRefreshComplete();
			// Pulling is turned off after any success with no page check, so the card list is
			// loaded in a single request.
			this.fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
			this.fragment.loading = false;
			this.fragment.loadingLayout.setVisibility(View.GONE);
			break;
		case 2:// failure
			this.fragment.failureLayout.setVisibility(View.VISIBLE);
			this.fragment.listView.onRefreshComplete();
			this.fragment.loading = false;
			this.fragment.loadingLayout.setVisibility(View.GONE);
			break;
		case 3:// empty
			this.fragment.noDataLayout.setVisibility(View.VISIBLE);
			this.fragment.listView.onRefreshComplete();
			this.fragment.loading = false;
			this.fragment.loadingLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
