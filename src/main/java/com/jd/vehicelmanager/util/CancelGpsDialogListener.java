/*
 * Click handler for the GPS dialog's decline button: it only cancels the dialog it was given and
 * does not open the settings.
 */
package com.jd.vehicelmanager.util;

import android.app.AlertDialog;
import android.view.View;

class CancelGpsDialogListener implements View.OnClickListener {

  final GpsLocator owner;
  private final AlertDialog alert;

  CancelGpsDialogListener(GpsLocator gpsLocator,AlertDialog alert) {
	 this.owner = gpsLocator;
	 this.alert = alert;
  }
  
  public void onClick(View v) {
    this.alert.cancel();
  }
}
