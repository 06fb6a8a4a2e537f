/*
 * Moves focus to the search box on any touch and returns false, so the touched view still handles
 * the event.
 */
package com.jd.vehicelmanager.act;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener2 implements View.OnTouchListener {
	private final SearchActivity activity;

	SearchTouchListener2(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.searchEdit.requestFocus();
		return false;
	}
}
