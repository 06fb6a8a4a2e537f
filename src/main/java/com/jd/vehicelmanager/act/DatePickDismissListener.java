/*
 * When the picker dialog closes, shows the date held in the static DatePickDialog.date as a
 * year-month-day label.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

import net.simonvt.datepicker.DatePickDialog;

class DatePickDismissListener implements DialogInterface.OnDismissListener {

	final VAddActivity activity;
	
	DatePickDismissListener(VAddActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		String date = DatePickDialog.date;
		// A null date leaves the label unchanged. Otherwise the value needs three "-"-separated
		// parts, so "a-b-c" becomes "a年b月c日".
		if (date != null) {
			String[] dates = date.split("-");
			String showDate = dates[0] + "年" + dates[1] + "月" + dates[2]
					+ "日";
			activity.preMaintainTimeText.setText(showDate);
		}

	}
}
