/*
 * Forwards a checkbox's new state to requestJdBeanUpdate on the order-detail activity, passing
 * true when checked and false when cleared. An update is requested on every toggle.
 */
package com.jd.vehicelmanager.carttemp;

import com.jd.vehicelmanager.act.RealOrderDetailActivity;
import android.widget.CompoundButton;

class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RealOrderDetailActivity activity;

	OptionCheckListener(RealOrderDetailActivity listActivity) {
		activity = listActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.requestJdBeanUpdate(true);
		} else {
			activity.requestJdBeanUpdate(false);
		}
	}

}
