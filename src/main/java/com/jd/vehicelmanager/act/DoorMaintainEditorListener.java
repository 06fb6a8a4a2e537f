/*
 * Handles the search key of the keyword box in SearchDoorMaintainActivity. It hides the soft
 * keyboard, then either starts the result screen with the typed keyword or shows a toast when the
 * box is blank.
 */
package com.jd.vehicelmanager.act;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jd.vehicelmanager.util.ToastUtil;

/**
 * 输入框监听
 * 
 */
class DoorMaintainEditorListener implements TextView.OnEditorActionListener {

	private final SearchDoorMaintainActivity activity;

	DoorMaintainEditorListener(SearchDoorMaintainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) activity
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			String input = activity.keywordEdit.getText().toString();
			// Whitespace-only input counts as empty, so "  " shows the toast instead of searching.
			if (input != null && input.trim().length() > 0) {
				activity.startResultActivity(input, 0);
			} else {
				ToastUtil.showToast(activity, "请输入关键字");
			}
		}
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}
}
