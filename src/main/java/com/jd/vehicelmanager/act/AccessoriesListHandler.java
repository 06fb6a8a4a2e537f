/*
 * Applies the result of an accessories list load to AccessoriesListActivity on the thread that
 * owns this handler.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AccessoriesListHandler extends Handler {
	
	final AccessoriesListActivity activity;
	
	AccessoriesListHandler(AccessoriesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.loading = false;
		// Codes: 1 refreshes the list and turns paging off once pageIndex reaches totalSize; 2
		// shows the failure view; 3 shows the empty view; any other code only ends the load.
		switch (msg.what) {
			case 1:
				activity.adapter.notifyDataSetChanged();
				if (activity.pageIndex >= activity.totalSize) {
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				break;
			case 2:
				activity.failureLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				activity.emptyLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
	
}
