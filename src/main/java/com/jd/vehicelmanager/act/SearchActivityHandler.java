/*
 * Message handler for SearchActivity. Code 110 clears the searching flag; code 111 clears the
 * results and then rebuilds the suggestions.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;

/**
 * 搜索处理器
 * 
 */
class SearchActivityHandler extends Handler {

	private final SearchActivity activity;

	SearchActivityHandler(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 110:
			activity.searching = false;
			break;

		case 111:
			activity.clearResults();
			activity.refreshSuggestions();
			break;
		}
	}
}
