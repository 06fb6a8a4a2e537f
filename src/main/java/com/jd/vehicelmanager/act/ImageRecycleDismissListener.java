/*
 * When a popup closes, clears the image view, detaches the drawable's callback and recycles its
 * bitmap, so the popup's image memory is freed at once.
 */
package com.jd.vehicelmanager.act;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 图片回收关闭监听
 */
class ImageRecycleDismissListener implements PopupWindow.OnDismissListener {

  final IdentityAuthActivity activity;
  private final ImageView imageView;
  private final BitmapDrawable drawable;

  ImageRecycleDismissListener(IdentityAuthActivity activity, ImageView imageView, BitmapDrawable drawable) {
    this.activity = activity;
    this.imageView = imageView;
    this.drawable = drawable;
  }

  @Override
  public void onDismiss() {
    imageView.setImageDrawable(null);
    drawable.setCallback(null);
    // Runs after the view and callback are cleared, so no draw can reach the recycled bitmap.
    drawable.getBitmap().recycle();
  }
}
