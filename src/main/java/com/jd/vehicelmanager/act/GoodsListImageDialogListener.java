/*
 * On click, closes an image dialog and frees its bitmap, then stores isFirstShow as false in
 * appConfig.
 */
package com.jd.vehicelmanager.act;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class GoodsListImageDialogListener implements View.OnClickListener
{
    GoodsListImageDialogListener(GoodsListActivity activity, AlertDialog dialog, ImageView imageView,
            BitmapDrawable drawable)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.cancel();
        // The drawable is taken off the view and its callback cleared before the bitmap is
        // recycled, because a view that still draws a recycled bitmap throws when it draws.
        this.imageView.setImageDrawable(null);
        this.drawable.setCallback(null);
        this.drawable.getBitmap().recycle();
        activity.appConfig.putBoolean("isFirstShow",false);
    }

    final GoodsListActivity activity;

    private final AlertDialog dialog;

    private final ImageView imageView;

    private final BitmapDrawable drawable;
}
