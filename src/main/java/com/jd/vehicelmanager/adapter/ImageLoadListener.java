package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final ImageGridAdapter adapter;
    private final ImageGridAdapter.ImageViewHolder holder;
    private final String path;

    ImageLoadListener(ImageGridAdapter adapter, ImageGridAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = adapter.currentPath;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Sets the bitmap only when the image view's tag still equals the path this
        // listener was created for.
        if (path != null && path.equals(holder.imageView.getTag())) {
            holder.imageView.setImageBitmap(loadedImage);
        }
    }
}
