/*
 * Ties the soft keyboard to the focus of a view. Gaining focus shows the keyboard for that view;
 * losing it hides the keyboard through the view's window token.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘监听者
 * 
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {

	private final SearchActivity activity;

	SearchFocusChangeListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hasFocus) {
			imm.showSoftInput(v, 0);
		} else {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
