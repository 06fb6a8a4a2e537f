/*
 * Handles the two buttons of the location tip dialog and records the user's choice under the
 * "locationTip" key.
 */
package com.weltetia.common.location;

import android.content.DialogInterface;

import com.weltetia.common.ui.DialogController;
import com.weltetia.common.utils.AppUtils;

class LocationTipListener extends DialogController {

	final LocationManager2 manager;

	LocationTipListener(LocationManager2 manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// The positive button stores false and opens settings through the manager before closing.
		// The negative button stores true and only closes. Any other button is ignored.
		case DialogInterface.BUTTON_POSITIVE:
			AppUtils.putValue("locationTip", false);
			manager.openSettings();
			this.dialog.dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			AppUtils.putValue("locationTip", true);
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
}
