/*
 * Clears the stored search history table, then the activity's in-memory history, then refreshes
 * the suggestions so no old entries remain listed.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

import com.weltetia.common.db.table.SearchHistoryTable;

/**
 * 清除历史记录
 * 
 */
class SearchResetClickListener implements View.OnClickListener {

	private final SearchActivity activity;

	SearchResetClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SearchHistoryTable.clear();
		activity.clearHistory();
		activity.refreshSuggestions();
	}
}
