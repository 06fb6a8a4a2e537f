/*
 * Frees the popup's bitmap when the popup closes. The image view is detached and the drawable's
 * callback is cleared first, so nothing draws the bitmap after recycle(). The same drawable must
 * not be shown again afterwards.
 */
package com.jd.vehicelmanager.act;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

class PopupDismissListener2 implements
        PopupWindow.OnDismissListener {
    final WeiCheQueryViolationActivity activity;
    private final ImageView imageView;
    private final BitmapDrawable drawable;

    PopupDismissListener2(WeiCheQueryViolationActivity activity, ImageView imageView, BitmapDrawable drawable) {
        this.activity = activity;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public void onDismiss() {
        imageView.setImageDrawable(null);
        drawable.setCallback(null);
        drawable.getBitmap().recycle();
    }
}
