/*
 * Runnable that opens the soft keyboard for SearchActivity's search box; as a Runnable it can be
 * posted to run later.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示软键盘
 * 
 */
class SearchShowKeyboardTask implements Runnable {

	private final SearchActivity activity;

	SearchShowKeyboardTask(SearchActivity activity) {
		this.activity = activity;
	}

	public void run() {
		InputMethodManager im = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(activity.searchEdit, 0);
	}
}
