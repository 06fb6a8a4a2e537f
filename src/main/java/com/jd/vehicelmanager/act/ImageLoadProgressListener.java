/*
 * Shows and hides a circular progress bar around one image load in the product detail image pager.
 * The image loader calls onLoadingStarted to show the bar, then either onLoadingFailed or
 * onLoadingComplete to hide it, so the bar goes away whether or not the image arrives. Each
 * instance holds one bar, so each pager page needs its own listener.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;

import dranovik.example.progressbar.CircularProgress;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadProgressListener extends SimpleImageLoadingListener {
    final ProductDetailActivity.PagerImageAdapter holder;
    private final CircularProgress progressBar;

    ImageLoadProgressListener(ProductDetailActivity.PagerImageAdapter holder, CircularProgress progressBar) {
        this.holder = holder;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        switch (failReason.getType()) {
        default:
            break;
        }
        // The failure reason does not change the outcome; the bar is hidden in every case.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}
