/*
 * Watches the search box of SearchActivity. Empty text hides the clear button and the suggestions.
 * Any other text shows the clear button, with a click listener that empties the box. While
 * suppressSearch is set, a suggestions refresh is posted to the content view; otherwise a JSON
 * object holding the keyword and shopKey is built.
 */
package com.jd.vehicelmanager.act;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本输入监听
 * 
 */
class SearchTextWatcher implements TextWatcher {

	/**
	 * Package-visible so the clear listener and refresh task can reach the activity.
	 */
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			activity.clearButton.setVisibility(View.GONE);
			activity.hideSuggestions();
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			// 清楚输入框
			activity.clearButton.setOnClickListener(new SearchClearTextListener(
					this));

			if (activity.suppressSearch
					|| (TextUtils.isEmpty(s) && s.toString().trim().length() == 0)) {
				// 刷新
				activity.contentView.post(new SearchRefreshTask(this));
			} else {
				if (!activity.suppressSearch) {
					JSONObject suggestionRequest = new JSONObject();
					try {
						suggestionRequest.put("keyword", s.toString());
						suggestionRequest.put("shopKey", "1");
					} catch (JSONException e) {
					}
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
