/*
 * A click on the search area closes the suggestion list when it is open and does nothing
 * otherwise.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class SearchActionClickListener implements View.OnClickListener {

	private final SearchActivity activity;

	SearchActionClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.suggestionsShown) {
			activity.hideSuggestions();
		}
	}
}
