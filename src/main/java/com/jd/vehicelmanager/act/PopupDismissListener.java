/*
 * Frees the popup's image when the popup closes. The image view drops the drawable, the drawable
 * drops its callback, and the bitmap is recycled.
 */
package com.jd.vehicelmanager.act;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MuCangQueryViolationActivity activity;
    private final ImageView imageView;
    private final BitmapDrawable drawable;

    PopupDismissListener(MuCangQueryViolationActivity activity, ImageView imageView, BitmapDrawable drawable) {
        this.activity = activity;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public void onDismiss() {
        imageView.setImageDrawable(null);
        drawable.setCallback(null);
        // Once recycled the bitmap can't be drawn again, so this drawable must not be reused after
        // the popup closes.
        drawable.getBitmap().recycle();
    }

}
