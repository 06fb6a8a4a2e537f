/*
 * Close handler for an image dialog shown by VmMainActivity. It cancels the dialog and releases
 * the dialog's bitmap at once instead of leaving it to garbage collection.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

class DialogDismissClickListener implements OnClickListener {
    final VmMainActivity activity;
    private final AlertDialog dialog;
    private final ImageView imageView;
    private final BitmapDrawable bitmapDrawable;

    DialogDismissClickListener(final VmMainActivity activity,
	    final AlertDialog dialog, final ImageView imageView,
	    final BitmapDrawable bitmapDrawable) {
	this.activity = activity;
	this.dialog = dialog;
	this.imageView = imageView;
	this.bitmapDrawable = bitmapDrawable;
    }

    @Override
    public void onClick(final View v) {
	dialog.cancel();
	// The ImageView and the drawable callback are cleared before recycle, so nothing is left
	// holding a recycled bitmap that could be drawn later.
	imageView.setImageDrawable(null);
	bitmapDrawable.setCallback(null);
	bitmapDrawable.getBitmap().recycle();
    }
}
