/*
 * Empties the search box of the watcher's SearchActivity and hides the clear button, reaching the
 * activity through the owning SearchTextWatcher.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

/**
 * 清除文本输入
 * 
 */
class SearchClearTextListener implements View.OnClickListener {
	private final SearchTextWatcher owner;

	SearchClearTextListener(SearchTextWatcher textWatcher) {
		owner = textWatcher;
	}

	@Override
	public void onClick(View v) {
		owner.activity.searchEdit.setText(null);
		owner.activity.clearButton.setVisibility(View.GONE);
	}

}
