/*
 * Moves the cursor to the end of the search text and sets suppressSearch. That flag makes
 * SearchTextWatcher post a suggestions refresh instead of building a request.
 */
package com.jd.vehicelmanager.act;

import android.text.Editable;
import android.text.Selection;

/**
 * 将光标移至文本末尾
 * 
 */
class SearchSelectAllTask implements Runnable {

	private final SearchActivity activity;

	SearchSelectAllTask(SearchActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.suppressSearch = true;
		Editable edit = activity.searchEdit.getText();
		Selection.setSelection(edit, edit.length());
	}
}
