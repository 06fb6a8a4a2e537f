/*
 * When a popup closes, unhooks a bitmap drawable from its image view and recycles the bitmap, so
 * its pixel memory is released without waiting for garbage collection.
 */
package com.jd.vehicelmanager.act;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

class BitmapRecycleDismissListener implements PopupWindow.OnDismissListener {

  final IdentityAuthActivity activity;
  private final ImageView imageView;
  private final BitmapDrawable drawable;

  BitmapRecycleDismissListener(IdentityAuthActivity activity, ImageView imageView, BitmapDrawable drawable) {
    this.activity = activity;
    this.imageView = imageView;
    this.drawable = drawable;
  }

  @Override
  public void onDismiss() {
    imageView.setImageDrawable(null);
    drawable.setCallback(null);
    // Recycling comes last: the view and the drawable callback are cleared first, so nothing draws
    // the bitmap after it is freed.
    drawable.getBitmap().recycle();
  }
}
