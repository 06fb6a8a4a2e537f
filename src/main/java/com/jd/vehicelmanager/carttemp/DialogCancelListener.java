/*
 * Click listener that cancels the activity's firstPayDialog, which must already exist when the
 * click arrives.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final RealOrderDetailActivity activity;

	DialogCancelListener(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onClick(View v) {
		activity.firstPayDialog.cancel();
	}
}
