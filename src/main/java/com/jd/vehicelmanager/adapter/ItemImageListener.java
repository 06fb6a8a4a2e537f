/*
 * Image-load callback for AccessoryProductAdapter, built with the uri requested for a row. When
 * loading finishes, it compares that uri with the tag on holder.holder.picture. equals is called
 * on the stored uri, so that uri must be non-null, while a null tag simply fails the match.
 */
package com.jd.vehicelmanager.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ItemImageListener extends SimpleImageLoadingListener {
    final AccessoryProductAdapter holder;
    private final String uri;
    
    ItemImageListener(AccessoryProductAdapter productAdapter, String uri) {
        holder = productAdapter;
        this.uri = uri;
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // only apply the bitmap if the view still shows this uri
        if(uri.equals(holder.holder.picture.getTag())) {
            holder.holder.picture.setImageBitmap(loadedImage);
        }
    }
}
