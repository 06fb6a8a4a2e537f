/*
 * Listens to one image load for a pager page. It shows the page's progress bar when loading starts
 * and hides it when loading fails or completes. On success it also logs the decoded bitmap's width
 * and height.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jd.vehicelmanager.util.Logger;

class ImagePagerLoadingListener extends SimpleImageLoadingListener {

  final ImagePagerActivity.ImagePagerAdapter adapter;
  private final ProgressBar progressBar;

  ImagePagerLoadingListener(ImagePagerActivity.ImagePagerAdapter adapter, ProgressBar progressBar) {
    this.adapter = adapter;
    this.progressBar = progressBar;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    switch (failReason.getType()) {
      default:
        break;
    }

    // The bar is hidden whatever the failure reason, so a failed page does not keep spinning.
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    progressBar.setVisibility(View.GONE);
    // loadedImage is dereferenced here, so a completed load must deliver a non-null bitmap.
    Logger.info("info","======bitmap width=======" + loadedImage.getWidth());
    Logger.info("info","======bitmap height=======" + loadedImage.getHeight());
  }
}
