package com.jd.vehicelmanager.act;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter键搜索
 * 
 */
class SearchEnterKeyListener implements View.OnKeyListener {

	private final SearchActivity activity;

	SearchEnterKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Acts only on Enter key-up. Enter key-down returns false and is left to the view.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// If the event is a key-up event on the "enter" button
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {

			// Untrimmed text, possibly empty, is passed straight to search.
			String searchString = activity.searchEdit.getText().toString();
			activity.search(searchString);
			return true;
		}
		return false;
	}
}
