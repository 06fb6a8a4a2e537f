package com.jd.vehicelmanager.act;

import android.view.View;

/** Title-bar back button of the city picker. */
class CityBackClickListener implements View.OnClickListener {

	final CityActivity activity;

	CityBackClickListener(CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
