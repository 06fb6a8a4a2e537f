/*
 * Settings button of VmMainActivity's image dialog. It releases the dialog and its bitmap the same
 * way DialogDismissClickListener does, then sends the user to the system location settings. The
 * result returns to the activity's onActivityResult with request code 100.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class LocationSettingsClickListener implements OnClickListener {
    final VmMainActivity activity;
    private final AlertDialog dialog;
    private final ImageView imageView;
    private final BitmapDrawable bitmapDrawable;

    LocationSettingsClickListener(final VmMainActivity activity,
	    final AlertDialog dialog, final ImageView imageView,
	    final BitmapDrawable bitmapDrawable) {
	this.activity = activity;
	this.dialog = dialog;
	this.imageView = imageView;
	this.bitmapDrawable = bitmapDrawable;
    }

    @Override
    public void onClick(final View v) {
	// The dialog and bitmap are released before the launch, so they are freed even if the settings
	// screen cannot be opened.
	dialog.cancel();
	imageView.setImageDrawable(null);
	bitmapDrawable.setCallback(null);
	bitmapDrawable.getBitmap().recycle();
	// 转到手机设置界面，用户设置GPS
	try {
	    final Intent intent = new Intent();
	    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    // If no activity handles the location-settings action, the exception is caught and
	    // printed, and the user simply stays on the current screen with the dialog closed.
	    activity.startActivityForResult(intent, 100);
	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }
}
