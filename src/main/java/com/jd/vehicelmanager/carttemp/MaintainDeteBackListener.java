/*
 * Click listener that ends the MaintainDeteActivity screen by calling finish on it.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

class MaintainDeteBackListener implements View.OnClickListener {

	final MaintainDeteActivity activity;

	MaintainDeteBackListener(MaintainDeteActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
