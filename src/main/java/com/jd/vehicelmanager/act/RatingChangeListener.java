/*
 * Stores the rating of one rating bar into SendMessageActivity.shopScores, at the slot given at
 * construction.
 */
package com.jd.vehicelmanager.act;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	private final SendMessageActivity activity;
	private final int index;

	RatingChangeListener(SendMessageActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The cast truncates, so 3.5 stars is stored as 3.
		activity.shopScores[index] = (int) rating;
	}
}
