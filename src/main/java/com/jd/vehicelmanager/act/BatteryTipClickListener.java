/*
 * Closes the battery tip dialog when its view is clicked, frees the tip image's bitmap and records
 * isBatteryFirstShow as false in the activity's appConfig.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class BatteryTipClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final BatteryListActivity activity;
    private final ImageView imageView;
    private final BitmapDrawable drawable;
 
    BatteryTipClickListener(BatteryListActivity activity, AlertDialog dialog, ImageView imageView, BitmapDrawable drawable) {
        this.activity = activity;
        this.dialog = dialog;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        // The drawable is detached from the ImageView and its callback cleared before the bitmap
        // is recycled, because drawing a recycled bitmap throws at render time.
        imageView.setImageDrawable(null);
        drawable.setCallback(null);
        drawable.getBitmap().recycle();
        activity.appConfig.putBoolean("isBatteryFirstShow", false);
    }
}
