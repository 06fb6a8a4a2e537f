package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.view.View;

import dranovik.example.progressbar.CircularProgress;

/**
 * Drives progressBar for one pager image. The overload taking only uri and view shows it; the ones
 * taking a fail reason or a Bitmap hide it.
 */
class ImageLoadProgressListener extends com.h.a.b.f.d {
    final ProductDetailActivity.PagerImageAdapter holder;
    private final CircularProgress progressBar;

    ImageLoadProgressListener(ProductDetailActivity.PagerImageAdapter holder, CircularProgress progressBar) {
        this.holder = holder;
        this.progressBar = progressBar;
    }

    @Override
    public void a(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view,
            com.h.a.b.a.b_2 failReason) {
        // With only a default case, every fail reason is handled the same way.
        switch (failReason.a()) {
        default:
            break;
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}
