/*
 * When BatteryListActivity's dialog is cancelled, writes false for isBatteryFirstShow into its
 * appConfig, so later reads of that flag see false.
 */
package com.jd.vehicelmanager.act;

import android.content.DialogInterface;

class BatteryListCancelListener implements DialogInterface.OnCancelListener {
	
	final BatteryListActivity activity;
	
	BatteryListCancelListener(BatteryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.appConfig.putBoolean("isBatteryFirstShow", false);
	}
	
}
