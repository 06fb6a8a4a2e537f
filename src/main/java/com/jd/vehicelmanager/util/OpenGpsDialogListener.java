/*
 * Handles the dialog's open-GPS button: it closes the dialog, then opens the system location
 * settings with request code 0.
 */
package com.jd.vehicelmanager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenGpsDialogListener implements View.OnClickListener {
	final GpsLocator owner;
	private final AlertDialog alert;

	OpenGpsDialogListener(GpsLocator gpsLocator, AlertDialog alert) {
		this.owner = gpsLocator;
		this.alert = alert;
	}

	public void onClick(View v) {
		this.alert.cancel();
		// If the owner's context is not an Activity, the failed cast is caught and printed here
		// and nothing opens.
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Activity) this.owner.context).startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
